/*
 * Handles the actions offered for a single notification. Open, like, reply, open-likes and the two
 * user actions only post the notification or its sender id into single-event LiveData for an
 * observer to act on. Reward, delete and block call the repositories and keep each subscription in
 * a CompositeDisposable that onCleared disposes. On success they post a string resource id to
 * messages, and on failure they only print the stack trace.
 */
package com.pririlin.ui.notifications2

import com.pririlin.R
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.repository.AnswerRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.di.named
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.koin.core.get

class ArticleViewModel(val notification: Notification, private val ownerType: String) : BaseViewModel() {
        // The answer repository is looked up by the owner type as its definition name
        private val answerRepository = get<AnswerRepository>(named<AnswerRepository>(ownerType))
        private val userRepository = get<UserRepository2>()
        /**
         * Collects the request subscriptions so that onCleared can cancel any still running.
         */
        private val disposables = CompositeDisposable()

        /**
         * Carries string resource ids confirming a finished reward, delete or block request.
         */
        val messages = SingleEventLiveData<Int>()
        val openAnswerEvent = SingleEventLiveData<Notification>()
        val likeEvent = SingleEventLiveData<Notification>()
        val commentEvent = SingleEventLiveData<Notification>()
        val profileEvent = SingleEventLiveData<Notification>()
        val openUserEvent = SingleEventLiveData<Long>()
        val userIdEvent = SingleEventLiveData<Long>()

        override fun onCleared() {
                disposables.dispose()
                super.onCleared()
        }

        fun openAnswer() {
                openAnswerEvent.postValue(notification)
        }

        fun likeAnswer() {
                likeEvent.postValue(notification)
        }

        fun rewardAnswer() {
                // notifiableId is passed as the id of the answer to reward, and a failure posts no
                // message.
                disposables.add(answerRepository.giveReward(notification.notifiableId)
                        .subscribe(Action { messages.postValue(R.string.notifications_reward_given) },
                                Consumer<Throwable> { it.printStackTrace() }))
        }

        fun openProfile() {
                // Posts the same sender id as openUserFromId, but on openUserEvent, so observers
                // tell the two apart by which event they watch.
                openUserEvent.postValue(notification.sender.id)
        }

        fun replyToAnswer() {
                commentEvent.postValue(notification)
        }

        fun deleteAnswer() {
                // Does nothing when the notification has no inquiry or publication id.
                notification.getTargetId()?.also {
                        // The delete is keyed by the target id together with the notification's
                        // notifiableId.
                        disposables.add(answerRepository.deleteComment(it, notification.notifiableId)
                                .subscribe(Action { messages.postValue(R.string.notifications_answer_deleted) },
                                        Consumer<Throwable> { it.printStackTrace() }))
                }
        }

        fun openLikes() {
                profileEvent.postValue(notification)
        }

        fun blockUser() {
                // The !! throws NullPointerException at once if the sender has no id. Every
                // emitted Resource posts the blocked message, since accept does not inspect it.
                disposables.add(userRepository.blockUser(notification.sender.id!!).subscribe(object :
                        Consumer<Resource<Unit>> {
                        override fun accept(t: Resource<Unit>) {
                                messages.postValue(R.string.notifications_user_blocked)
                        }
                }, Consumer<Throwable> { it.printStackTrace() }))
        }

        fun openUserFromId() {
                userIdEvent.postValue(notification.sender.id)
        }
}
