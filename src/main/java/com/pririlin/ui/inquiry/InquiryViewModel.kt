package com.pririlin.ui.inquiry

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.w
import com.pririlin.data.model.InquiriesUpdate
import com.pririlin.data.model.ReportReason
import com.pririlin.data.model.Resource
import com.pririlin.data.model.entity.User
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.Inquiry
import com.pririlin.subscription.UiMapper
import com.pririlin.ui.inquiriesfeed.InquiryActionCallback
import com.pririlin.ui.inquiriesfeed.OwnInquiriesActionListener
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.aa
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

/**
 * Holds one inquiry's screen state for an activity and its action dialog; every subscription it
 * opens is disposed in onCleared.
 */
class InquiryViewModel(
    val inquiryId: Long,
    private val inquiriesRepository: InquiriesRepository,
    private val userRepository: UserRepository2,
    private val tagsRepository: TagsRepository
) : ViewModel(), InquiryActionCallback, OwnInquiriesActionListener {

    val inquiry: LiveData<Inquiry>
        get() = inquiryMutable
    private val inquiryMutable = w<Inquiry>()

    val actions: LiveData<ViewEvent>
        get() = actionsMutable
    private val actionsMutable = SingleEventLiveData<ViewEvent>()

    internal val errorsMutable = SingleEventLiveData<Throwable>()
    val errors: LiveData<Throwable>
        get() = errorsMutable
    private var removed = false

    private val reminderMutable = SingleEventLiveData<Long>()
    val reminder: LiveData<Long>
        get() = reminderMutable

    private val currentUserMutable = w<User>()
    val currentUser: LiveData<User>
        get() = currentUserMutable

    val inquiryUpdates: LiveData<Inquiry>
        get() = inquiryUpdatesMutable
    private val inquiryUpdatesMutable = SingleEventLiveData<Inquiry>()
    val messages: SingleEventLiveData<String>
        get() = messagesMutable
    private val messagesMutable = SingleEventLiveData<String>()

    private var inquiryDisposable: Disposable? = null
    private var toggleDisposable: Disposable? = null
    private var blockDisposable: Disposable? = null
    private var reportDisposable: Disposable? = null
    private var messageDisposable: Disposable? = null
    private var showDisposable: Disposable? = null
    private var updatesDisposable: Disposable? = null

    init {
        // Loads the current user first so ownership can be decided; the inquiry is shown as own
        // only when the user has a non-null id equal to the author's id.
        inquiryDisposable = userRepository.getCurrentUser().a(Function { currentUser ->
            currentUserMutable.a(currentUser)

            inquiriesRepository.getInquiry(inquiryId).e(Function {
                val owner = it.author.id

                val currentId = currentUser.id
                val result = UiMapper.toInquiryUi(it, currentId != null && owner == currentId)

                val tag = it.tag.id

                // Refresh the tag's favourite state
                if (tag != null) {
                    val freshTag = tagsRepository.isFavorite(tag)
                    it.tag.favorite = freshTag
                }

                return@Function result
            })
        })
            .a(loadingTransformer())
            .a(Consumer {
                inquiryMutable.a(it)
            }, Consumer {
                errorsMutable.a(it)
            })

        // Only updates whose inquiryId matches this screen are applied; other update kinds are
        // ignored.
        updatesDisposable = inquiriesRepository.observeUpdates()
            .a(Predicate {
                it.inquiryId == inquiryId
            })
            .a(Consumer {
                when (it) {
                    is InquiriesUpdate.InquiriesSuccess -> {
                        // Updates the held object in place and re-posts it so observers fire; if
                        // nothing is loaded yet, null is posted.
                        val inquiry = inquiryMutable.b()
                        inquiry?.applyUpdate(it.value)
                        inquiryMutable.a(inquiry)
                    }
                }
            }, Consumer { errorsMutable.a(it) })
    }

    override fun onCleared() {
        super.onCleared()

        inquiryDisposable?.H_()
        toggleDisposable?.H_()
        blockDisposable?.H_()
        reportDisposable?.H_()
        messageDisposable?.H_()
        showDisposable?.H_()
        updatesDisposable?.H_()
    }

    /**
     * Does nothing until the inquiry, its tag, the tag id and its favourite flag are all known.
     */
    override fun subscribeTag(id: Long) {
        val inquiry = inquiryMutable.b()

        if (inquiry == null) {
            return
        }

        val tag = inquiry.tag

        if (tag == null) {
            return
        }

        val tagId = tag.id
        val wasFavorite = tag.favorite

        if (tagId == null || wasFavorite == null) {
            return
        }

        // A new toggle cancels any pending one, so only the latest request can change the flag.
        toggleDisposable?.H_()
        toggleDisposable = tagsRepository.setFavorite(tagId, !wasFavorite)
            .a(loadingTransformer())
            .a(ToggleResultConsumer(tag, wasFavorite, this), Consumer {
                errorsMutable.a(it)
            })
    }

    override fun sendPrivateMessage(id: Long) {
        val inquiry = inquiryMutable.b()

        if (inquiry == null) {
            return
        }

        // Emits the author id once so the screen can open a conversation with the author.
        reminderMutable.b(inquiry.author.id)
    }

    override fun blockUsers(id: Long) {
        val inquiry = inquiryMutable.b()

        if (inquiry == null) {
            return
        }

        blockDisposable?.H_()
        // A Failure result counts as an error as well as a thrown one.
        blockDisposable = userRepository.blockUser(inquiry.author.id).a(Consumer {
            if (it is Resource.Failure) {
                errorsMutable.a(it.error)
            }
        }, Consumer {
            errorsMutable.a(it)
        })
    }

    override fun reportHint(id: Long, reason: ReportReason) {
        reportDisposable?.H_()
        reportDisposable = inquiriesRepository.reportInquiry(id, reason.value)
            .a(NoOpAction, Consumer { errorsMutable.a(it) })
    }

    override fun onPrimaryAction(id: Long) {
        // Loading is shown on subscribe and hidden on terminate, before ON_REMOVED or the error is
        // delivered.
        messageDisposable = inquiriesRepository.removeInquiry(id)
            .b(Consumer { actionsMutable.a(ViewEvent.SHOW_LOADING) })
            .d(Action { actionsMutable.a(ViewEvent.HIDE_LOADING) })
            .a(Action { actionsMutable.a(ViewEvent.ON_REMOVED) }, Consumer {
                errorsMutable.a(it)
            })
    }

    override fun onSecondaryAction(id: Long) {
        // Ownership here uses the last published user, so if that user has not loaded the inquiry
        // is not shown as own.
        showDisposable = inquiriesRepository.closeInquiry(id).e(Function {
            val owner = it.author.id
            val currentUserId = currentUserMutable.b()?.id

            UiMapper.toInquiryUi(it, currentUserId != null && owner == currentUserId)
        }).a(loadingTransformer())
            .a(Consumer {
                // Marks the inquiry so finishScreen reports ON_REMOVED instead of FINISH.
                removed = true

                inquiryMutable.a(it)
            }, Consumer { errorsMutable.a(it) })
    }

    override fun onIdSelected(id: Long) {
        val inquiry = inquiryMutable.b()

        if (inquiry != null) {
            messagesMutable.a(inquiry.link)
        }
    }

    fun showInquiry(id: Long) {
        val inquiry = inquiryMutable.b()

        if (inquiry != null) {
            inquiryUpdatesMutable.a(inquiry)
        }
    }

    fun copyLink() {
        val inquiry = inquiryMutable.b()

        if (inquiry != null) {
            inquiry.link?.let {
                messagesMutable.a(it)
            }
        }
    }

    fun finishScreen() {
        if (removed) {
            actionsMutable.a(ViewEvent.ON_REMOVED)
        } else {
            actionsMutable.a(ViewEvent.FINISH)
        }
    }

    /**
     * Shows loading on subscribe and hides it when the stream ends, with work scheduled by
     * Schedulers.b().
     */
    private fun <T> loadingTransformer(): aa<T, T> = aa {
        it.b(Consumer { actionsMutable.a(ViewEvent.SHOW_LOADING) })
            .b(Action { actionsMutable.a(ViewEvent.HIDE_LOADING) })
            .b(Schedulers.b())
    }
}
