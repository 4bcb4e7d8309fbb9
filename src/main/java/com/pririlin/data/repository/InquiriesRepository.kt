package com.pririlin.data.repository

import com.pririlin.data.model.InquiriesUpdate
import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.Query
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface InquiriesRepository {
  /**
   * observeUpdates streams InquiriesUpdate values while the getters return ActionResult;
   * sendProposal returns a Query instead.
   */
  fun observeUpdates(): Observable<InquiriesUpdate>
  fun getInquiries(offset: Int, limit: Int): Single<List<ActionResult>>
  fun getInquiry(id: Long): Single<ActionResult>
  /**
   * removeInquiry and unfollowTopic take an inquiry id; the other methods take a plain id.
   */
  fun removeInquiry(inquiryId: Long): Completable
  fun unfollowTopic(inquiryId: Long): Completable
  fun hideTopic(id: Long): Completable
  fun markAsSeen(id: Long): Completable
  fun reportInquiry(id: Long, name: String): Completable
  fun sendProposal(creatorId: Long, name: String?): Single<Query>
  fun closeInquiry(id: Long): Single<ActionResult>
  fun getInquiries(query: InquiriesQuery): Single<List<ActionResult>>
}
