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
   * observeTopics streams InquiriesUpdate values while the getters return ActionResult;
   * createTopic returns a Query instead.
   */
  fun observeTopics(): Observable<InquiriesUpdate>
  fun getTopics(offset: Int, limit: Int): Single<List<ActionResult>>
  fun getTopic(id: Long): Single<ActionResult>
  /**
   * followTopic and unfollowTopic take an inquiry id; other topic methods take a plain id.
   */
  fun followTopic(inquiryId: Long): Completable
  fun unfollowTopic(inquiryId: Long): Completable
  fun hideTopic(id: Long): Completable
  fun showTopic(id: Long): Completable
  fun renameTopic(id: Long, name: String): Completable
  fun createTopic(creatorId: Long, name: String): Single<Query>
  fun getTopicDetails(id: Long): Single<ActionResult>
  fun searchInquiries(query: InquiriesQuery): Single<List<ActionResult>>
}
