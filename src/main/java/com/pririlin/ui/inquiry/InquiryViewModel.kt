/*
 * Loads one inquiry for the current user, publishes it and one-shot UI events through LiveData,
 * and carries out the actions chosen in the inquiry dialogs. The constructor's setup first fetches
 * the current user, then the inquiry, and decides ownership by comparing user ids; it separately
 * listens for repository updates about this inquiry. Every action except reportHint,
 * onPrimaryAction and onSecondaryAction reads the last loaded inquiry and does nothing until that
 * load has delivered it. Each stream is held in a Disposable field and disposed in onCleared.
 */
package com.pririlin.ui.inquiry

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.pririlin.data.model.InquiriesUpdate
import com.pririlin.data.model.ReportReason
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.InquiryUI as Inquiry
import com.pririlin.subscription.UiMapper
import com.pririlin.ui.inquiriesfeed.InquiryActionCallback
import com.pririlin.ui.inquiriesfeed.OwnInquiriesActionListener
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class InquiryViewModel(
    val inquiryId: Long,
    private val inquiriesRepository: InquiriesRepository,
    private val userRepository: UserRepository2,
    private val tagsRepository: TagsRepository
) : ViewModel(), InquiryActionCallback, OwnInquiriesActionListener {

    val inquiry: LiveData<Inquiry>
        get() = inquiryMutable
    private val inquiryMutable = MutableLiveData<Inquiry>()

    val actions: LiveData<ViewEvent>
        get() = actionsMutable
    private val actionsMutable = SingleEventLiveData<ViewEvent>()

    internal val errorsMutable = SingleEventLiveData<Throwable>()
    val errors: LiveData<Throwable>
        get() = errorsMutable
    /**
     * Set only after closing succeeds, so finishScreen reports ON_REMOVED instead of FINISH.
     */
    private var removed = false

    private val reminderMutable = SingleEventLiveData<Long>()
    val reminder: LiveData<Long>
        get() = reminderMutable

    private val currentUserMutable = MutableLiveData<User>()
    val currentUser: LiveData<User>
        get() = currentUserMutable

    val inquiryUpdates: LiveData<Inquiry>
        get() = inquiryUpdatesMutable
    private val inquiryUpdatesMutable = SingleEventLiveData<Inquiry>()
    val messages: SingleEventLiveData<String>
        get() = messagesMutable
    private val messagesMutable = SingleEventLiveData<String>()

    /**
     * subscribeTag, blockUsers and reportHint dispose their previous request before starting a new
     * one, so only the latest request of each kind stays subscribed.
     */
    private var inquiryDisposable: Disposable? = null
    private var toggleDisposable: Disposable? = null
    private var blockDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    private var messageDisposable: Disposable? = null
    private var showDisposable: Disposable? = null
    private var updatesDisposable: Disposable? = null

    init {
        // flatMap posts the current user before the inquiry is requested, and that user's id
        // decides ownership.
        inquiryDisposable = userRepository.getCurrentUser().flatMap(Function { currentUser ->
            currentUserMutable.postValue(currentUser)

            inquiriesRepository.getInquiry(inquiryId).map(Function {
                val owner = it.user.id

                val currentId = currentUser.id
                // A current user with a null id is never treated as the owner.
                val result = UiMapper.toInquiryUi(it, currentId != null && owner == currentId)

                val tag = it.tag.id

                // Refresh the tag's favourite state
                if (tag != null) {
                    // The fresh flag is written onto the fetched model's tag after result has
                    // already been mapped from that model.
                    val freshTag = tagsRepository.isPageLoaded(tag)
                    it.tag.isSelected = freshTag
                }

                return@Function result
            })
        })
            .compose(loadingTransformer())
            .subscribe(Consumer {
                inquiryMutable.postValue(it)
            }, Consumer {
                errorsMutable.postValue(it)
            })

        // Only InquiriesSuccess updates for this inquiry id are handled: their proposed flag is
        // copied onto the current inquiry, which is then reposted. If nothing has loaded yet, the
        // value is null and null is reposted.
        updatesDisposable = inquiriesRepository.observeUpdates()
            .filter(Predicate {
                it.inquiryId == inquiryId
            })
            .subscribe(Consumer {
                when (it) {
                    is InquiriesUpdate.InquiriesSuccess -> {
                        val inquiry = inquiryMutable.value
                        inquiry?.isProposed = it.proposed
                        inquiryMutable.postValue(inquiry)
                    }
                }
            }, Consumer { errorsMutable.postValue(it) })
    }

    override fun onCleared() {
        super.onCleared()

        inquiryDisposable?.dispose()
        toggleDisposable?.dispose()
        blockDisposable?.dispose()
        reportDisposable?.dispose()
        messageDisposable?.dispose()
        showDisposable?.dispose()
        updatesDisposable?.dispose()
    }

    /**
     * The id argument is unused; the toggle acts on the loaded inquiry's tag and requests the
     * opposite of its isSelected. For example, isSelected true sends setPageFlag(tagId, false),
     * and on success ToggleResultConsumer sets the local flag to false.
     */
    override fun subscribeTag(id: Long) {
        val inquiry = inquiryMutable.value

        if (inquiry == null) {
            return
        }

        val tag = inquiry.tag

        if (tag == null) {
            return
        }

        val tagId = tag.id
        val wasFavorite = tag.isSelected

        // Without an id or a known favourite state there is nothing to toggle, so the call returns
        // silently.
        if (tagId == null || wasFavorite == null) {
            return
        }

        toggleDisposable?.dispose()
        toggleDisposable = tagsRepository.setPageFlag(tagId, !wasFavorite)
            .compose(loadingTransformer())
            .subscribe(ToggleResultConsumer(tag, wasFavorite, this), Consumer {
                errorsMutable.postValue(it)
            })
    }

    override fun sendPrivateMessage(id: Long) {
        val inquiry = inquiryMutable.value

        if (inquiry == null) {
            return
        }

        // This uses setValue, so it must run on the main thread; it emits the inquiry owner's user
        // id as a one-shot event, whatever id was passed.
        reminderMutable.value = inquiry.user.id
    }

    override fun blockUsers(id: Long) {
        val inquiry = inquiryMutable.value

        if (inquiry == null) {
            return
        }

        blockDisposable?.dispose()
        // A Resource.Failure is reported as an error; any other result is ignored.
        blockDisposable = userRepository.blockUser(inquiry.user.id).subscribe(Consumer {
            if (it is Resource.Failure) {
                errorsMutable.postValue(it.error)
            }
        }, Consumer {
            errorsMutable.postValue(it)
        })
    }

    override fun reportHint(id: Long, reason: ReportReason) {
        reportDisposable?.dispose()
        // The passed id is used here, not inquiryId, and completion is ignored through NoOpAction.
        reportDisposable = inquiriesRepository.reportInquiry(id, reason.value)
            .subscribe(NoOpAction, Consumer { errorsMutable.postValue(it) })
    }

    override fun onPrimaryAction(id: Long) {
        // Loading events are emitted here without loadingTransformer, so no io scheduler is
        // applied. doOnTerminate hides loading on completion or error, but not when the request is
        // disposed.
        messageDisposable = inquiriesRepository.removeInquiry(id)
            .doOnSubscribe(Consumer { actionsMutable.postValue(ViewEvent.SHOW_LOADING) })
            .doOnTerminate(Action { actionsMutable.postValue(ViewEvent.HIDE_LOADING) })
            .subscribe(Action { actionsMutable.postValue(ViewEvent.ON_REMOVED) }, Consumer {
                errorsMutable.postValue(it)
            })
    }

    override fun onSecondaryAction(id: Long) {
        showDisposable = inquiriesRepository.closeInquiry(id).map(Function {
            val owner = it.user.id
            // This reads the cached user, which stays null until the constructor's user fetch has
            // posted it; in that case the closed inquiry is mapped as not owned.
            val currentUserId = currentUserMutable.value?.id

            UiMapper.toInquiryUi(it, currentUserId != null && owner == currentUserId)
        }).compose(loadingTransformer())
            .subscribe(Consumer {
                removed = true

                inquiryMutable.postValue(it)
            }, Consumer { errorsMutable.postValue(it) })
    }

    /**
     * The id is unused; onIdSelected and copyLink both emit the loaded inquiry's sharing link on
     * messages.
     */
    override fun onIdSelected(id: Long) {
        val inquiry = inquiryMutable.value

        if (inquiry != null) {
            messagesMutable.postValue(inquiry.sharingLink)
        }
    }

    /**
     * This re-emits the currently loaded inquiry as a one-shot update and ignores the id.
     */
    fun showInquiry(id: Long) {
        val inquiry = inquiryMutable.value

        if (inquiry != null) {
            inquiryUpdatesMutable.postValue(inquiry)
        }
    }

    fun copyLink() {
        val inquiry = inquiryMutable.value

        if (inquiry != null) {
            inquiry.sharingLink.let {
                messagesMutable.postValue(it)
            }
        }
    }

    /**
     * This chooses the exit event: ON_REMOVED once the inquiry has been closed here, otherwise
     * FINISH.
     */
    fun finishScreen() {
        if (removed) {
            actionsMutable.postValue(ViewEvent.ON_REMOVED)
        } else {
            actionsMutable.postValue(ViewEvent.FINISH)
        }
    }

    /**
     * Shows loading on subscribe and hides it when the stream ends, with work scheduled by
     * Schedulers.io().
     */
    private fun <T> loadingTransformer(): SingleTransformer<T, T> = SingleTransformer {
        // doFinally also runs on disposal, so loading is hidden even when onCleared cancels the
        // stream. Work runs on io, so results are delivered with postValue.
        it.doOnSubscribe(Consumer { actionsMutable.postValue(ViewEvent.SHOW_LOADING) })
            .doFinally(Action { actionsMutable.postValue(ViewEvent.HIDE_LOADING) })
            .subscribeOn(Schedulers.io())
    }
}
