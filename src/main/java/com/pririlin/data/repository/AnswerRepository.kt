package com.pririlin.data.repository

import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Only getPurchases can emit repeatedly; purchaseWithOptions adds options text and attachment
 * strings to what purchase takes.
 */
interface AnswerRepository {
  fun getComments(userId: Long): Observable<List<Comment>>
  fun blockUser(userId: Long, productId: Long): Single<CommentResult>
  fun deleteComment(userId: Long, productId: Long): Completable
  fun addReply(userId: Long, productId: Long, options: String, attachments: List<String>?): Completable
  fun addComment(purchaseId: Long, body: String, attachments: List<String>?): Completable
  fun giveReward(purchaseId: Long): Completable
}
