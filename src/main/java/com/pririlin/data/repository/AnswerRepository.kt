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
  fun getPurchases(userId: Long): Observable<List<Comment>>
  fun getPurchase(userId: Long, productId: Long): Single<CommentResult>
  fun purchase(userId: Long, productId: Long): Completable
  fun purchaseWithOptions(userId: Long, productId: Long, options: String, attachments: List<String>): Completable
  fun updatePurchase(purchaseId: Long, body: String, attachments: List<String>): Completable
  fun cancelPurchase(purchaseId: Long): Completable
}
