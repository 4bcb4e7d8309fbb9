/*
 * Declares Rx contracts for locally held comments keyed by commentable id: reading emits lists,
 * while adding and deleting only complete.
 */
package com.pririlin.data.api.local

import com.pririlin.data.domain.model.Comment
import io.reactivex.Completable
import io.reactivex.Observable

interface CommentRepository {
  fun getComments(commentableId: Long): Observable<List<Comment>>
  fun addComments(commentableId: Long, comments: List<Comment>): Completable
  fun deleteComment(commentableId: Long, commentId: Long): Completable
}
