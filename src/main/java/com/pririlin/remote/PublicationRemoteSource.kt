/*
 * Implements AttachmentApi over the secured RemoteApi. Listing picks one of four post endpoints by
 * request level and converts the posts response with a matching list mapper. Single-post calls map
 * a PostResponse to a Publication or pass the Completable through. createAttachment builds its
 * body in a Callable before posting it.
 */
package com.pririlin.remote

import com.pririlin.data.api.AttachmentApi
import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Publication
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class PublicationRemoteSource(private val securedService: RemoteApi) : AttachmentApi {
	override fun fetchAttachments(request: InquiryInfo): Single<List<Publication>> {
		// Single.just plus flatMap delays building the endpoint call until each subscription, and
		// this listing sets no scheduler, so it runs wherever the caller subscribes.
		val single = Single.just(request)
				.flatMap(object : Function<InquiryInfo, SingleSource<out List<Publication>>> {
					override fun apply(it: InquiryInfo): SingleSource<out List<Publication>> {
						// The level picks the endpoint; any other level gets the plain listing
						return when (it.level) {
							// For example, level 3 calls fetchUserPosts and level 4 calls
							// fetchTagPosts, both with the timestamp; level 2 calls searchPosts
							// with extras only; level 0 or 5 falls to fetchFeedPosts.
							3 -> fetchLocationPublications(request)
							4 -> fetchTagPublications(request)
							2 -> searchPublications(request)
							else -> fetchPublications(request)
						}
					}
				})
		return single
	}

	private fun fetchPublications(request: InquiryInfo): Single<List<Publication>> {
		return securedService.fetchFeedPosts(request.extras).map(PublicationListMapper)
	}

	private fun searchPublications(request: InquiryInfo): Single<List<Publication>> {
		return securedService.searchPosts(request.extras).map(SearchPublicationListMapper)
	}

	private fun fetchTagPublications(request: InquiryInfo): Single<List<Publication>> {
		return securedService.fetchTagPosts(request.timestamp, request.extras).map(TagPublicationListMapper)
	}

	private fun fetchLocationPublications(request: InquiryInfo): Single<List<Publication>> {
		return securedService.fetchUserPosts(request.timestamp, request.extras).map(LocationPublicationListMapper)
	}

	override fun fetchAttachment(id: Long): Single<Publication> {
		// Each single-post call subscribes upstream on the io scheduler, so network work leaves
		// the caller's thread; results stay on that scheduler unless the caller adds observeOn.
		return securedService.fetchPost(id)
				.map(PublicationMapper2)
				.subscribeOn(Schedulers.io())
	}

	override fun renameAttachment(id: Long, reason: String): Completable {
		return securedService.reportPost(id, reason)
				.subscribeOn(Schedulers.io())
	}

	override fun deleteAttachment(id: Long): Completable {
		return securedService.deletePost(id)
				.subscribeOn(Schedulers.io())
	}

	override fun fetchAttachmentDetail(id: Long): Single<Publication> {
		// Sends is_active set to false as an update and returns the Publication built from the
		// update response.
		val map = mapOf<String, Any>("is_active" to false)
		return securedService.updatePost(id, map)
				.map(PublicationMapper)
				.subscribeOn(Schedulers.io())
	}

	override fun hideAttachment(id: Long): Completable {
		return securedService.favoritePost(id)
				.subscribeOn(Schedulers.io())
	}

	override fun publishAttachment(id: Long): Completable {
		return securedService.unfavoritePost(id)
				.subscribeOn(Schedulers.io())
	}

	override fun archiveAttachment(id: Long): Completable {
		return securedService.likePost(id)
				.subscribeOn(Schedulers.io())
	}

	override fun restoreAttachment(id: Long): Completable {
		return securedService.unlikePost(id)
				.subscribeOn(Schedulers.io())
	}

	override fun createAttachment(description: String, locationId: Long, tagId: Long, lat: Double?, lon: Double?, validTillDate: String?, attachments: Array<Attachment2>?): Single<Publication> {
		// fromCallable runs buildRequestMap only at subscription, on the subscribing thread, and
		// turns any exception into an error; only createPost is moved to io.
		return Single.fromCallable(PublicationParamsCallable(description, locationId, tagId, validTillDate, lat, lon, attachments))
				.flatMap(object : Function<HashMap<String, Any>, SingleSource<out Publication>> {
					override fun apply(it: HashMap<String, Any>): SingleSource<out Publication> {
						return securedService.createPost(it)
								.map(PublicationMapper)
								.subscribeOn(Schedulers.io())
					}
				})
	}
}
