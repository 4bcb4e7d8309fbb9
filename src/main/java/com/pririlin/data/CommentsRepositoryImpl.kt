/*
 * Keeps an inquiry's cached comment list in step with remote writes. Reads come only from the
 * cache's observable. Adding a comment or reply posts remotely first, then takes one cached list
 * with firstOrError and writes back a changed list. Rewards and blocking go only to the remote
 * APIs.
 */
package com.pririlin.data

import com.pririlin.data.api.ClearApi
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.api.remote.PostApi
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import com.pririlin.data.repository.AnswerRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class CommentsRepositoryImpl(
    private val commentsRemoteDataSource: PostApi,
    private val commentRemoteDataSource: ClearApi,
    private val commentsCacheDataSource: CommentRepository
) : AnswerRepository {

    override fun getComments(id: Long): Observable<List<Comment>> {
        return commentsCacheDataSource.getComments(id)
    }

    override fun deleteComment(inquiryId: Long, commentId: Long): Completable {
        // andThen subscribes to the cache deletion only after the remote deletion completes, so a
        // remote failure leaves the cache untouched.
        return commentsRemoteDataSource.deleteComment(
            inquiryId, commentId
        ).andThen(
            commentsCacheDataSource.deleteComment(
                inquiryId, commentId
            )
        )
    }

    override fun giveReward(id: Long): Completable {
        return commentRemoteDataSource.giveReward(id)
    }

    override fun addComment(
        id: Long, text: String, attachments: List<String>?
    ): Completable {
        // The new comment is placed ahead of the cached ones. If the cache emits nothing,
        // firstOrError fails and nothing is written.
        return commentsRemoteDataSource.addComment(
            id, text, attachments
        ).flatMapCompletable(
            Function { comment ->
                commentsCacheDataSource.getComments(id).firstOrError().flatMapCompletable(
                    Function { comments ->
                        commentsCacheDataSource.addComments(id, listOf(comment) + comments)
                    }
                )
            }
        )
    }

    // Appends the created reply to its parent comment in the cached list.
    override fun addReply(
        inquiryId: Long, commentId: Long, text: String, attachments: List<String>?
    ): Completable {
        return commentsRemoteDataSource.addReply(inquiryId, commentId, text, attachments)
            .flatMapCompletable(Function { comment ->
                commentsCacheDataSource.getComments(inquiryId).firstOrError().flatMapCompletable(Function { comments ->
                    comments.first { it.id == commentId }.apply {
                        this.comments = this.comments.orEmpty() + comment
                    }
                    commentsCacheDataSource.addComments(inquiryId, comments)
                })
            })
    }

    override fun blockUser(inquiryId: Long, commentId: Long): Single<CommentResult> {
        // subscribeOn(Schedulers.io()) applies only to this call; no other method here sets a
        // scheduler.
        return commentsRemoteDataSource.blockUser(inquiryId, commentId).subscribeOn(
            Schedulers.io()
        )
    }
}
