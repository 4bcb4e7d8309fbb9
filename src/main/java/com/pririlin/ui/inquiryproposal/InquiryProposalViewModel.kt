/*
 * Holds the proposal screen's state and talks to the repositories. On construction it loads the
 * group's tags. sendInquiry sends the message text as a proposal, then looks up the current user
 * to pick the other participant of the returned conversation. Results and failures leave through
 * LiveData as tags, a progress flag and navigation actions built by ProposalNavigator, with every
 * error routed through one handler.
 */
package com.pririlin.ui.inquiryproposal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pririlin.R
import com.pririlin.data.error.CommentError
import com.pririlin.data.error.CommentErrorHandler
import com.pririlin.data.domain.model.Query
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.navigation.ActivityAction
import com.pririlin.remote.HttpErrorHandler
import com.pririlin.utils.SingleEventLiveData

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleSource

class InquiryProposalViewModel(
    groupId: Long,
    tagsRepository: TagsRepository,
    private val userRepository: UserRepository2,
    private val inquiriesRepository: InquiriesRepository
) : ViewModel() {

    /**
     * Mutable and public so the activity can set and observe the text; starts empty.
     */
    val messageText = MutableLiveData<String>("")
    private val tagsLiveData = MutableLiveData<List<Tag>>()
    private val progressVisible = SingleEventLiveData<Boolean>()
    private val navigationEvent = SingleEventLiveData<ActivityAction>()

    /**
     * Read-only views of the private mutable holders.
     */
    val tags
        get() = tagsLiveData as LiveData<List<Tag>>
    val progress
        get() = progressVisible as LiveData<Boolean>
    val navigation
        get() = navigationEvent as LiveData<ActivityAction>

    /**
     * The lambda reads errorHandler only when an error arrives, so its later declaration does not
     * matter.
     */
    private val errorConsumer = Consumer<Throwable> { errorHandler.onError(it) }
    private val navigator = ProposalNavigator()
    /**
     * Low balance becomes the top-up dialog and any other error a toast with the default message;
     * postValue is used because errors can arrive off the main thread.
     */
    private val errorHandler: CommentErrorHandler =
        HttpErrorHandler {
            when (it) {
                CommentError.LOW_BALANCE -> navigationEvent.postValue(navigator.lowBalanceAction())
                else -> navigationEvent.postValue(navigator.createToastAction(R.string.default_error_message))
            }
        }

    private var inquiryDisposable: Disposable? = null
    private var currentUserId: Long? = null

    /**
     * Declared after errorHandler and navigator so both exist when this subscription starts during
     * construction. Requests tags for this group with arguments 1 and 40, showing progress from
     * subscribe until success, error or disposal.
     */
    private val tagsDisposable: Disposable =
        tagsRepository.getPage(listOf(groupId), 1, 40)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer<Disposable> { progressVisible.postValue(true) })
            .doFinally(Action { progressVisible.postValue(false) })
            .subscribe(Consumer<List<Tag>> { tagsLiveData.postValue(it) }, errorConsumer)

    override fun onCleared() {
        // Disposing stops pending requests from posting into a cleared view model.
        tagsDisposable.dispose()
        inquiryDisposable?.dispose()
    }

    fun sendInquiry(inquiryId: Long) {
        // doFinally sits before flatMap, so progress follows the proposal request, not the user
        // lookup. After the proposal returns a conversation, the current user is fetched, its id
        // kept for navigation, and the other participant chosen. Each call replaces
        // inquiryDisposable.
        inquiryDisposable = inquiriesRepository.sendProposal(inquiryId, messageText.value)
            .doOnSubscribe(Consumer<Disposable> { progressVisible.postValue(true) })
            .doFinally(Action { progressVisible.postValue(false) })
            .flatMap(
                Function<Query, SingleSource<out UserInfo>> { conversation ->
                    userRepository.getCurrentUser().map(
                        Function<User, UserInfo> { currentUserId = it.id; conversation getOtherParticipant it }
                    )
                }
            )
            .subscribe(Consumer<UserInfo> { emitConversationId(it) }, errorConsumer)
    }

    fun selectTag(tag: Tag) {
        // These setters use setValue, so they must be called on the main thread.
        messageText.value = tag.name
    }

    fun setMessage(msg: String) {
        messageText.value = msg
    }

    fun clearMessage() {
        messageText.value = ""
    }

    private fun emitConversationId(user: UserInfo) {
        // If the other participant has no id, nothing is posted and the screen stays open.
        user.id?.let {
            navigationEvent.postValue(navigator.conversationAction(it, currentUserId))
        }
    }

    // Returns the participant of the conversation that is not the given user.
    private infix fun Query.getOtherParticipant(user: UserInfo): UserInfo {
        // Example: sender 5, receiver 9; user 5 gives receiver 9, user 9 gives sender 5.
        return if (sender.id == user.id) receiver else sender
    }

    companion object
}
