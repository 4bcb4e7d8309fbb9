package com.pririlin.data.api.remote

import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import io.reactivex.Completable
import io.reactivex.Single

/**
 * createPost and updatePost emit the resulting Comment; deletePost only reports completion or
 * failure.
 */
interface PostApi {
  fun getPostStats(groupId: Long, postId: Long): Single<CommentResult>
  fun createPost(inquiryId: Long, userId: Long, message: String, tags: List<String>?): Single<Comment>
  fun updatePost(id: Long, body: String, tags: List<String>?): Single<Comment>
  fun deletePost(groupId: Long, postId: Long): Completable
}
