package com.pririlin.data.repository

import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Only getComments can emit repeatedly; addReply adds the parent comment's id to what addComment
 * takes.
 */
interface AnswerRepository {
  fun getComments(inquiryId: Long): Observable<List<Comment>>
  fun blockUser(inquiryId: Long, commentId: Long): Single<CommentResult>
  fun deleteComment(inquiryId: Long, commentId: Long): Completable
  fun addReply(inquiryId: Long, commentId: Long, text: String, attachments: List<String>?): Completable
  fun addComment(inquiryId: Long, text: String, attachments: List<String>?): Completable
  fun giveReward(commentId: Long): Completable
}
