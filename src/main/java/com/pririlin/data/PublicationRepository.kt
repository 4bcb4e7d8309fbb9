package com.pririlin.data

import com.pririlin.data.api.AttachmentApi
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.events.PublicationBus
import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.repository.PublicationsRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

internal open class PublicationRepository(
        private val publicationsRemoteDS: AttachmentApi,
        private val publisher: PublicationBus,
        private val commentsCacheDataSource: CommentRepository
) : PublicationsRepository {

    override fun searchProducts(request: InquiryInfo): Single<List<Publication>> {
        return publicationsRemoteDS
                .fetchAttachments(request)
    }

    override fun getPublication(id: Long): Single<Publication> {
        // Comments are cached before the product is emitted or published. If the cache write
        // fails, the call fails and no publication is sent.
        return publicationsRemoteDS
                .fetchAttachment(id)
                .flatMap { product ->
                    commentsCacheDataSource
                            .addComments(product.id, product.comments)
                            .toSingleDefault(product)
                }
                .doOnSuccess(publisher::publish)
    }

    /**
     * Emits every publication passed to publish, including rollbacks from the toggle
     * methods.
     */
    override fun observePublicationUpdates(): Observable<Publication> = publisher.getSubject();

    override fun savePublication(publication: Publication): Completable {
        // fromAction delays the notification until subscription, so calling this without
        // subscribing publishes nothing.
        return Completable
                .fromAction { publisher.publish(publication) }
    }

    override fun reportPublication(id: Long, reason: String): Completable {
        return publicationsRemoteDS
                .renameAttachment(id, reason)
    }

    override fun deletePublication(id: Long): Completable {
        return publicationsRemoteDS
                .deleteAttachment(id)
    }

    override fun disablePublication(id: Long): Single<Publication> {
        // Unlike getPublication, this does not cache comments; it only publishes the fetched entity.
        return publicationsRemoteDS
                .fetchAttachmentDetail(id)
                .flatMap { entity ->
                    savePublication(entity).toSingleDefault(entity)
                }
    }

    /**
     * Open so that a subclass can change the remote call made by addToFavorites.
     */
    open fun unlikePublication(id: Long): Completable {
        return publicationsRemoteDS.hideAttachment(id)
    }

    open fun likePublication(id: Long): Completable {
        return publicationsRemoteDS.publishAttachment(id)
    }

    // On failure the unchanged publication is re-published before the error is passed on.
    override fun addToFavorites(publication: Publication): Completable {
        // The remote call is chosen from the current isFavorited value. The toggled copy is
        // published only after that call succeeds.
        return Single
                .just(publication.isFavorited)
                .flatMapCompletable { isLiked ->
                    if (isLiked) likePublication(publication.id)
                    else unlikePublication(publication.id)
                }
                .andThen(savePublication(publication.toggleFavorited()))
                .onErrorResumeNext {
                    // This also runs if publishing the toggled copy fails. If re-publishing fails,
                    // that error replaces the original one.
                    return@onErrorResumeNext savePublication(publication)
                            .andThen(Completable.error(it))
                }
    }

    /**
     * Open so that a subclass can change the remote call made by likePublication.
     */
    open fun unhidePublication(id: Long): Completable {
        return publicationsRemoteDS.archiveAttachment(id)
    }

    open fun hidePublication(id: Long): Completable {
        return publicationsRemoteDS.restoreAttachment(id)
    }

    // On failure the unchanged publication is re-published before the error is passed on.
    override fun likePublication(publication: Publication): Completable {
        // This follows the same pattern as addToFavorites, keyed on isLiked and toggleLiked.
        return Single
                .just(publication.isLiked)
                .flatMapCompletable { isHidden ->
                    if (isHidden) hidePublication(publication.id)
                    else unhidePublication(publication.id)
                }
                .andThen(savePublication(publication.toggleLiked()))
                .onErrorResumeNext {
                    // This also runs if publishing the toggled copy fails. If re-publishing fails,
                    // that error replaces the original one.
                    return@onErrorResumeNext savePublication(publication)
                            .andThen(Completable.error(it))
                }
    }

    override fun createPublication(description: String, locationId: Long, tagId: Long, latitude: Double?, longitude: Double?, period: String?, attachments: Array<Attachment2>): Single<Publication> {
        return publicationsRemoteDS.createAttachment(
                description, locationId, tagId, latitude, longitude, period, attachments)
    }

}
