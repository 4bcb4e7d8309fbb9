/*
 * Implements RecordApi on top of RemoteApi. Each method makes one service call, and where a value
 * comes back, a nested mapper object turns the response into domain models through RemoteMapper.
 * Completable methods either drop the response with ignoreElement or pass the service's
 * Completable through unchanged. Most calls move to the io scheduler with subscribeOn, but
 * fetchRecordPage, searchRecords and restoreRecord set no scheduler, so they run wherever the
 * caller subscribes. The class is open, and subclasses replace fetchRecordPage while inheriting
 * everything else.
 */
package com.pririlin.remote

import com.pririlin.data.api.RecordApi
import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.Query
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.InquiriesResponse
import com.pririlin.remote.model.InquiryResponse
import com.pririlin.remote.profile.ConversationContainer
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

open class BaseRemoteSource(private val securedService: RemoteApi) : RecordApi {

    /**
     * If the response has null inquiries, the result is an empty list rather than an error.
     */
    override fun fetchRecordPage(page: Int, size: Int): Single<List<ActionResult>> {
        return securedService.fetchFeedInquiries(page, size).map(InquiryListMapper::map)
    }

    /**
     * The endpoint is chosen inside flatMap, so the choice is made on each subscription. A count
     * of exactly 1 sends attributes, parentIds and childIds to the group endpoint. Any other
     * count, such as 0 or 2, sends only attributes.
     */
    override fun searchRecords(request: InquiriesQuery): Single<List<ActionResult>> {
        return Single.just(request)
            .flatMap {
                if (it.count == 1) {
                    securedService.fetchFeedInquiriesByGroups(request.attributes, request.parentIds, request.childIds)
                } else {
                    securedService.fetchInquiries(request.attributes)
                }
            }
            .map(InquiryPageMapper::map)
    }

    override fun getInquiry(id: Long): Single<ActionResult> {
        return securedService.fetchInquiryExtended(id)
            .map(InquiryItemMapper::map)
            .subscribeOn(Schedulers.io())
    }

    override fun renameRecord(id: Long, reason: String): Completable {
        return securedService.reportInquiry(id, reason)
            .subscribeOn(Schedulers.io())
    }

    override fun archiveRecord(id: Long): Completable {
        return securedService.deleteInquiry(id)
            .subscribeOn(Schedulers.io())
    }

    override fun findRecordNamed(id: Long, text: String?): Single<Query> {
        // Null and whitespace-only text both send an empty body rather than an empty text field.
        val query = if (text.isNullOrBlank()) emptyMap() else mapOf("text" to text)
        return securedService.createInquiryProposal(id, query)
            .map(ConversationMapper::map)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The body is always is_active=false, and the inquiry returned by the update call is mapped
     * into the result.
     */
    override fun fetchRecordDetail(id: Long): Single<ActionResult> {
        return securedService.updateInquiryDetails(id, mapOf("is_active" to false))
            .map(InquiryDetailMapper::map)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The proposal response is discarded, so callers see only completion or an error.
     */
    override fun removeRecord(id: Long): Completable {
        return securedService.acceptProposal(id)
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun publishRecord(id: Long): Completable {
        return securedService.blockProposal(id)
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    /**
     * The service's Completable is returned as it is, with no scheduler applied here.
     */
    override fun restoreRecord(id: Long): Completable {
        return securedService.recordInquiryView(id)
    }

    object ConversationMapper {
        fun map(response: ConversationContainer): Query {
            // A null conversation throws inside map, so subscribers receive this
            // NullPointerException through onError instead of a value.
            return response.conversation?.let { RemoteMapper.mapFeatured(it) }
                ?: throw NullPointerException("The conversation field can't be null")
        }
    }

    object InquiryDetailMapper {
        fun map(response: InquiryResponse): ActionResult {
            return RemoteMapper.mapInquiry(response.inquiry)
        }
    }

    object InquiryItemMapper {
        fun map(response: InquiryResponse): ActionResult {
            return RemoteMapper.mapInquiry(response.inquiry)
        }
    }

    /**
     * Has the same body as InquiryPageMapper.
     */
    object InquiryListMapper {
        fun map(response: InquiriesResponse): kotlin.collections.List<ActionResult> {
            return response.inquiries?.map { RemoteMapper.mapInquiry(it) } ?: listOf()
        }
    }

    object InquiryPageMapper {
        fun map(response: InquiriesResponse): kotlin.collections.List<ActionResult> {
            return response.inquiries?.map { RemoteMapper.mapInquiry(it) } ?: listOf()
        }
    }
}
