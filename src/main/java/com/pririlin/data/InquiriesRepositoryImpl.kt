/*
 * Fronts the remote inquiry API, with two side effects. getInquiry stores the fetched comments in
 * the comment cache. sendProposal publishes a success update on the shared bus that observeUpdates
 * exposes. The other methods forward their arguments unchanged to one remote call each and return
 * its result directly.
 */
package com.pririlin.data

import com.pririlin.data.api.RecordApi
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.model.InquiriesUpdate
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.Query
import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.data.events.InquiryUpdateBus
import com.pririlin.data.repository.InquiriesRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class InquiriesRepositoryImpl(
    private val inquiriesRemoteDS: RecordApi,
    private val inquiryUpdatesPublisher: InquiryUpdateBus,
    private val commentsCacheDataSource: CommentRepository
) : InquiriesRepository {
    override fun observeUpdates(): Observable<InquiriesUpdate> {
        // Subscribers receive every update on the shared bus, including those published by
        // sendProposal.
        return inquiryUpdatesPublisher.getSubject()
    }

    override fun getInquiries(page: Int, perPage: Int): Single<List<ActionResult>> {
        return inquiriesRemoteDS.fetchRecordPage(page, perPage)
    }

    // Caches the inquiry's comments before emitting it.
    override fun getInquiry(id: Long): Single<ActionResult> {
        // The cache is keyed by inquiry.id from the response, not by the requested id. If caching
        // fails, the inquiry is not emitted.
        return inquiriesRemoteDS.getInquiry(id).flatMap(
            Function { inquiry ->
                commentsCacheDataSource.addComments(inquiry.id, inquiry.comments).toSingleDefault(inquiry)
            }
        )
    }

    /**
     * Returns fetchRecordDetail's result for the id directly; nothing is cached or published.
     */
    override fun closeInquiry(id: Long): Single<ActionResult> {
        return inquiriesRemoteDS.fetchRecordDetail(id)
    }

    override fun sendProposal(id: Long, name: String?): Single<Query> {
        // doOnSuccess publishes only after the remote call succeeds, and it runs on every
        // subscription, so subscribing twice publishes twice.
        return inquiriesRemoteDS.findRecordNamed(id, name).doOnSuccess(
            Consumer {
                // The update carries the id passed in, not a value from the result, and reaches
                // subscribers of observeUpdates.
                inquiryUpdatesPublisher.publish(
                    InquiriesUpdate.InquiriesSuccess(
                        id, true
                    )
                )
            }
        )
    }

    override fun reportInquiry(id: Long, reason: String): Completable {
        return inquiriesRemoteDS.renameRecord(id, reason)
    }

    override fun hideTopic(id: Long): Completable {
        return inquiriesRemoteDS.publishRecord(id)
    }

    override fun markAsSeen(id: Long): Completable {
        return inquiriesRemoteDS.restoreRecord(id)
    }

    override fun removeInquiry(id: Long): Completable {
        return inquiriesRemoteDS.archiveRecord(id)
    }

    override fun unfollowTopic(id: Long): Completable {
        return inquiriesRemoteDS.removeRecord(id)
    }

    /**
     * Overload that forwards a whole query object to searchRecords instead of page and perPage.
     */
    override fun getInquiries(request: InquiriesQuery): Single<List<ActionResult>> {
        return inquiriesRemoteDS.searchRecords(request)
    }
}
