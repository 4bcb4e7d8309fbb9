/*
 * Keeps comments in memory with one BehaviorSubject per entity id, so each observer gets the
 * latest list and every later replacement. getComments and addComments both create the subject on
 * first use, so a caller may subscribe before any comments are added.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.domain.model.Comment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CommentLocalDs : CommentRepository {
    //comments by entity id
    private val commentSubjects = mutableMapOf<Long, BehaviorSubject<List<Comment>>>()

    override fun deleteComment(entityId: Long, commentId: Long): Completable {
        return Completable.fromAction {
            val commentsForChat = commentSubjects[entityId]?.value
            if (commentsForChat!= null && commentsForChat.isNotEmpty()) {
                // Does nothing when the entity has no subject or an empty list; otherwise emits
                // the list without that id, e.g. ids 1, 2, 3 minus 2 give 1, 3.
                commentSubjects[entityId]?.onNext(commentsForChat.filter { it.id != commentId })
            }
        }
    }

    override fun addComments(entityId: Long, comments: List<Comment>): Completable {
        return Completable.fromCallable {
            if (!commentSubjects.contains(entityId)) {
                commentSubjects[entityId] = BehaviorSubject.create()
            }
            // Emits the given list as the whole state, replacing the previous list rather than
            // appending to it.
            commentSubjects[entityId]!!.onNext(comments)
        }
    }

    override fun getComments(entityId: Long): Observable<List<Comment>> {
        if (!commentSubjects.contains(entityId)) {
            commentSubjects[entityId] = BehaviorSubject.create()
        }
        return commentSubjects[entityId]!!
    }
}
