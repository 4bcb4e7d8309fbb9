/*
 * Holds the comment screen state for one query. The sorted comment list comes from the repository
 * stream, the input text is in messageText, and canSend is derived from it. User intents and
 * incoming comment events become ActivityActions (dialogs, profile, toasts) pushed through
 * dialogEvents, which the screen observes via observeDialogs. Confirm callbacks inside those
 * dialogs fire the repository requests, and request errors either become toasts or are printed and
 * swallowed. Property initializers run top to bottom, so commentEventObserver must be declared
 * before commentEvents.
 */
package com.pririlin.ui.query.comments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pririlin.R
import com.pririlin.navigation.ActivityAction
import com.pririlin.navigation.UserProfileAction
import com.pririlin.data.error.CommentError
import com.pririlin.data.error.CommentErrorHandler
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentResult
import com.pririlin.data.repository.AnswerRepository
import com.pririlin.remote.RemoteErrorHandler
import com.pririlin.subscription.CommentEditEvent as CommentEvent
import com.pririlin.subscription.CommentEventType
import com.pririlin.utils.SingleEventLiveData
import com.pririlin.utils.ToastActionFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CommentsViewModel(
        private val queryId: Long,
        private val commentsRepository: AnswerRepository
) : ViewModel() {

    val selectedCommentEvent = SingleEventLiveData<Comment>()
    /**
     * Private so only this class emits actions; the screen subscribes through observeDialogs.
     */
    private val dialogEvents = SingleEventLiveData<ActivityAction>()

    fun observeDialogs(owner: LifecycleOwner, observer: Observer<ActivityAction>) {
        dialogEvents.observe(owner, observer)
    }

    fun confirmDeleteComment(commentId: Long) {
        dialogEvents.value = deleteCommentDialog(commentId)
    }

    fun showUserProfile(userId: Long) {
        dialogEvents.value = userProfileAction(userId)
    }

    fun confirmGiveReward(commentId: Long) {
        // The name is looked up in the currently loaded list only for the message; the reward
        // request uses commentId even if the lookup fails and the name is empty.
        dialogEvents.value = GiveRewardDialog(comments.value?.firstOrNull { it.id == commentId }?.user?.name ?: "") {
            // giveRewardRequest swallows errors, so subscribe() without an error consumer cannot
            // crash.
            giveRewardRequest(commentId).subscribe()
        }
    }

    fun confirmBlockAuthor(commentId: Long) {
        // If the comment is not in the loaded list, or the list has not loaded yet, the dialog is
        // still shown with an empty name and confirming it does nothing.
        val userName = comments.value?.firstOrNull { it.id == commentId }?.user?.name
        val userId = comments.value?.firstOrNull { it.id == commentId }?.user?.id
        dialogEvents.value = BlockUserDialog(userName ?: "") {
            userId?.run {
                // blockRequest does not swallow errors, hence the explicit no-op error consumer.
                blockRequest(this).subscribe(
                        NoOpCommentConsumer,
                        NoOpErrorConsumer
                )
            }
        }
    }

    /**
     * Subscribes to the repository only while the LiveData has active observers; each emitted list
     * is re-sorted by ascending id, and LATEST keeps only the newest list if emissions outpace
     * delivery.
     */
    val comments = LiveDataReactiveStreams.fromPublisher(
            commentsRepository
                    .getComments(queryId)
                    .map(SortByIdMapper)
                    .toFlowable(BackpressureStrategy.LATEST)
    )

    private val commentEventObserver = Observer<CommentEvent> {
        // The when is exhaustive, so every event maps to exactly one action: PUBLICATION opens the
        // actions dialog, FOREIGN the author's profile, OWN the delete confirmation.
        val action: ActivityAction = when (it.ownership) {
            CommentEventType.PUBLICATION -> CommentActionsDialog(it.comment.id, it.comment.user.id)
            CommentEventType.FOREIGN -> userProfileAction(it.comment.user.id)
            CommentEventType.OWN -> deleteCommentDialog(it.comment.id)
        }

        dialogEvents.value = action
    }
    val commentEvents = SingleEventLiveData<CommentEvent>().apply {
        // observeForever has no lifecycle to end it, so onCleared must remove this observer.
        observeForever(commentEventObserver)
    }

    /**
     * Starts as an empty string, so canSend is false until text is typed.
     */
    val messageText = MutableLiveData<String>().apply { value = "" }

    val canSend = Transformations.map(messageText, NonBlankTextMapper)
    private val isMessageBlank = Transformations.map(messageText, BlankTextMapper)

    private val errorHandler: CommentErrorHandler = RemoteErrorHandler { error ->
        val stringRes = when (error) {
            CommentError.COMMENT_IS_BLANK -> R.string.blank_comment
            CommentError.COMMENT_IS_TOO_LONG -> R.string.comment_too_long
            CommentError.COMMENT_REQUEST_NOT_ACTIVE -> R.string.empty_comment_query
            CommentError.COMMENT_REQUEST_IS_DELETED -> R.string.deleted_comment_query
            CommentError.COMMENTS_ARE_BLOCKED -> R.string.blocked_comments
            else -> R.string.default_error_message
        }

        // postValue may be called from any thread, and this handler runs from Rx error callbacks
        // on whatever thread the repository stream uses.
        dialogEvents.postValue(ToastActionFactory().createToastAction(stringRes))
    }


    // Replies to the selected comment if there is one, otherwise posts a new comment.
    fun sendComment() {

        // If messageText is null nothing is sent, but the field is still reset below.
        messageText.value?.also { messageText ->

            selectedCommentEvent.value?.id?.also { parentCommentId ->

                commentsRepository.addReply(queryId, parentCommentId, messageText, null)
                        .subscribe(
                                Action {
                                    // Clearing the selection after a successful reply makes the
                                    // next send a new top-level comment.
                                    selectedCommentEvent.postValue(null)
                                },
                                Consumer<Throwable> { errorHandler.onError(it) }
                        )


            } ?: run {

                commentsRepository.addComment(queryId, messageText, null)
                        .subscribe(
                                NoOpAction,
                                Consumer<Throwable> { errorHandler.onError(it) }
                        )
            }
        }

        // Cleared as soon as the request is subscribed, not when it completes.
        messageText.value = ""
    }

    object NonBlankTextMapper : androidx.arch.core.util.Function<String, Boolean> {
        override fun apply(input: String) = !BlankTextMapper.apply(input)
    }

    object BlankTextMapper : androidx.arch.core.util.Function<String, Boolean> {
        /**
         * trim removes surrounding whitespace, so " \n" is blank and canSend is false for it.
         */
        override fun apply(input: String) = input.trim().isEmpty()
    }

    private fun deleteCommentDialog(commentId: Long) = DeleteCommentDialog {
        deleteCommentRequest(commentId).subscribe()
    }

    private fun userProfileAction(userId: Long) = UserProfileAction(userId)

    object SortByIdMapper : Function<List<Comment>, List<Comment>> {
        // sortedWith returns a new list, for example ids 5, 2, 9 become 2, 5, 9.
        override fun apply(comments: List<Comment>) = comments.sortedWith(CommentIdComparator)
    }

    object CommentIdComparator : Comparator<Comment> {
        override fun compare(comment1: Comment, comment2: Comment) = compareValues(comment1.id, comment2.id)
    }

    object NoOpCommentConsumer : Consumer<CommentResult> {
        override fun accept(item: CommentResult?) {}
    }

    object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {}
    }

    object NoOpAction : Action {
        override fun run() {}
    }

    /**
     * The first two requests print the error and then complete, so subscribe() with no error
     * consumer does not crash; the block request only prints and still signals the error.
     */
    private fun deleteCommentRequest(commentId: Long) = commentsRepository.deleteComment(queryId, commentId).doOnError(DeleteErrorLogger).onErrorComplete()
    private fun giveRewardRequest(commentId: Long) = commentsRepository.giveReward(commentId).doOnError(GiveRewardErrorLogger).onErrorComplete()
    private fun blockRequest(userId: Long) = commentsRepository.blockUser(queryId, userId).doOnError(BlockErrorLogger)


    object DeleteErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    object GiveRewardErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    object BlockErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the forever observer so it does not keep this view model alive after it is
        // cleared.
        commentEvents.removeObserver(commentEventObserver)
    }
}
