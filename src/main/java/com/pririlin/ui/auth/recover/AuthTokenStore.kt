/*
 * Each event from emitCloseEvent starts a password-recovery request for the shared email. The
 * resulting Resource stream is exposed as LiveData, and message holds the latest failure text, or
 * an empty string after a success.
 */
package com.pririlin.ui.auth.recover

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.PublishSubject

class AuthTokenStore(
        private val userRepo: UserRepository2,
        val email: MutableLiveData<String>
) : BaseViewModel() {
    /**
     * PublishSubject keeps no history, so an event emitted before getRecoverResult is observed is
     * never delivered to it.
     */
    private val events = PublishSubject.create<RecoverEvent>()
    val message = MutableLiveData<String>().apply { value = "" }

    sealed class RecoverEvent {
        object Back : RecoverEvent()
    }

    fun emitCloseEvent() {
        events.onNext(RecoverEvent.Back)
    }

    /**
     * switchMapSingle drops a pending request when a newer event arrives, and a null email is sent
     * as an empty string.
     */
    fun getRecoverResult(): LiveData<Resource<Any>> =
            LiveDataReactiveStreams.fromPublisher(
                    events.doOnNext { unblock() }
                            .switchMapSingle { userRepo.recoverPassword(email.value?.trim() ?: "") }
                            .toFlowable(BackpressureStrategy.LATEST)
                            .map {
                                if (it is Resource.Failure) message.postValue(it.throwable.message)
                                else message.postValue("")
                                return@map it
                            }

            )
}
