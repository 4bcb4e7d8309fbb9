package com.pririlin.data.api.remote

import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import io.reactivex.Completable
import io.reactivex.Single

/**
 * addReply and addComment emit the resulting Comment; deleteComment only reports completion or
 * failure.
 */
interface PostApi {
  fun blockUser(postId: Long, userId: Long): Single<CommentResult>
  fun addReply(postId: Long, commentId: Long, text: String, selectedImages: List<String>?): Single<Comment>
  fun addComment(postId: Long, text: String, selectedImages: List<String>?): Single<Comment>
  fun deleteComment(postId: Long, commentId: Long): Completable
}
