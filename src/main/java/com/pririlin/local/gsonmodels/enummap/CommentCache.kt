/*
 * Keeps comments in memory, one RxJava BehaviorSubject per commentable id. Writes from addComments
 * and deleteComment reach every observer of getComments, and a late subscriber gets the latest
 * list first.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.domain.model.Comment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CommentCache : CommentRepository {
    private val commentSubjects = mutableMapOf<Long, BehaviorSubject<List<Comment>>>()

    override fun deleteComment(commentableId: Long, commentId: Long): Completable = Completable.fromAction {
        val subject = commentSubjects[commentableId]
        val comments = subject?.value
        // Nothing is emitted when there is no subject or its list is null or empty; otherwise the
        // list without that id is emitted, e.g. ids [1,2,3] with commentId 2 gives [1,3].
        if (!comments.isNullOrEmpty()) {
            subject!!.onNext(comments.filter { it.id != commentId })
        }
    }

    override fun addComments(commentableId: Long, comments: List<Comment>)  : Completable = Completable.fromCallable {
        if (!commentSubjects.containsKey(commentableId)) {
            commentSubjects[commentableId] = BehaviorSubject.create()
        }

        commentSubjects[commentableId]!!.onNext(comments)
    }

    override fun getComments(commentableId: Long)  : Observable<List<Comment>> {
       // Creating the subject here lets a caller subscribe before any comments exist and receive
       // the first list addComments emits.
       if (!commentSubjects.containsKey(commentableId)) {
           commentSubjects[commentableId] = BehaviorSubject.create()
       }

        return commentSubjects[commentableId]!!
    }



}
