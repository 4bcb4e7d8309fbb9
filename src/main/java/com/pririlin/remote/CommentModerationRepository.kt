/*
 * Implements PostApi against RemoteApi's post endpoints: delete, comment, reply and block each
 * make one call, and nested mappers unwrap the returned bodies through RemoteMapper. Because
 * subscribeOn comes before map and ignoreElement, both the request and the mapping run on the io
 * scheduler. blockUser sets no scheduler, so it runs on the subscriber's thread.
 */
package com.pririlin.remote

import com.pririlin.data.api.remote.PostApi
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.AttachmentRequestGson
import com.pririlin.remote.model.BlockedCommentsUserResponseGson
import com.pririlin.remote.model.CommentRequestGson
import com.pririlin.remote.model.CommentWrappedResponseGson
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CommentModerationRepository(private val securedService: RemoteApi) : PostApi {

    /**
     * The returned value is dropped, so only completion or an error reaches the caller.
     */
    override fun deleteComment(postId: Long, commentId: Long): Completable {
        return securedService.deletePostComment(postId, commentId)
            .subscribeOn(Schedulers.io())
            .ignoreElement()
    }

    override fun addComment(postId: Long, text: String, selectedImages: kotlin.collections.List<String>?): Single<Comment> {
        // Each image string becomes one attachment. A null selection stays null in the request,
        // and an empty list is sent as an empty list.
        val imageList = selectedImages?.map { AttachmentRequestGson(it) }
        return securedService.createPostComment(postId, CommentRequestGson(text, imageList))
            .subscribeOn(Schedulers.io())
            .map(CommentMapper::map)
    }

    override fun addReply(postId: Long, commentId: Long, text: String, selectedImages: kotlin.collections.List<String>?): Single<Comment> {
        val imageList = selectedImages?.map { AttachmentRequestGson(it) }
        // This builds the same request as addComment, with commentId added as the third argument.
        return securedService.createPostComment(postId, CommentRequestGson(text, imageList, commentId))
            .subscribeOn(Schedulers.io())
            .map(CommentReplyMapper::map)
    }

    override fun blockUser(postId: Long, userId: Long): Single<CommentResult> {
        // The user id is sent in a map body under the key user_id, and the blocked-user entry in
        // the response becomes the CommentResult.
        return securedService.fetchPostBlockedUsers(postId, mapOf("user_id" to userId))
            .map(BlockedUserMapper::map)
    }

    object BlockedUserMapper {
        fun map(response: BlockedCommentsUserResponseGson): CommentResult {
            return RemoteMapper.mapCommentResult(response.blockedCommentsUser)
        }
    }

    object CommentMapper {
        fun map(response: CommentWrappedResponseGson): Comment {
            return RemoteMapper.mapComment(response.comment)
        }
    }

    object CommentReplyMapper {
        fun map(response: CommentWrappedResponseGson): Comment {
            return RemoteMapper.mapComment(response.comment)
        }
    }
}
