package com.pririlin.data.api.local

import com.pririlin.data.domain.model.Comment
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Writes report only completion or failure; reads may emit repeatedly.
 */
interface CommentRepository {
  fun getMembers(groupId: Long): Observable<List<Comment>>
  fun addMembers(groupId: Long, members: List<Comment>): Completable
  fun deleteComment(groupId: Long, userId: Long): Completable
}
