/*
 * Backs a notifications screen limited to one kind by the filter string. Notifications arrive as a
 * paged list built from a data source factory, while the current user and all groups are fetched
 * once at creation and posted to LiveData. Actions on an inquiry call the inquiries repository,
 * set the progress stream around the call, reload the list on success and send failures to the
 * error stream. onCleared disposes the data source and every subscription this class holds.
 */
package com.pririlin.ui.notifications3

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.NotificationsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.pushes.QueriesPush
import com.pririlin.ui.notifications.list.NotificationsDataSourceFactory
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class NotificationsViewModel(
    private val notificationsRepository: NotificationsRepository,
    private val inquiriesRepository: InquiriesRepository,
    private val userRepository: UserRepository2,
    private val groupsRepository: GroupsRepository,
    private val filter: String
) : ViewModel() {

    /**
     * These same instances are passed to the data source factory below, so views bound to them
     * follow the state it reports.
     */
    val dataSourceState = ObservableBoolean()
    val networkState = ObservableBoolean()
    val userLiveData = MutableLiveData<UserInfo>()
    private val groupsLiveData = MutableLiveData<List<Group2>>()
    /**
     * Private mutable streams, exposed below only as read-only LiveData so views cannot push
     * values into them.
     */
    private val loadingEvents = SingleEventLiveData<Boolean>()
    private val errorEvents = SingleEventLiveData<Throwable>()
    private val idEvents = SingleEventLiveData<Long>()

    public val groups: LiveData<List<Group2>>
        get() = groupsLiveData

    public val progress: LiveData<Boolean>
        get() = loadingEvents

    public val error: LiveData<Throwable>
        get() = errorEvents

    public val conversationId: LiveData<Long>
        get() = idEvents

    /**
     * Must be declared before notifications: Kotlin initializes properties in declaration order,
     * and the paged list builder reads this factory.
     */
    protected val dataSourceFactory = NotificationsDataSourceFactory(notificationsRepository, filter, dataSourceState, networkState)

    public val notifications: LiveData<PagedList<Notification>> =
        LivePagedListBuilder(dataSourceFactory, getListConfig()).build()

    private var userSubscription: Disposable? = null
    private var groupsSubscription: Disposable? = null
    private var actionSubscription: Disposable? = null

    /**
     * Uses postValue because the user stream has no scheduler set here and groups are fetched on
     * the io scheduler, so results may arrive off the main thread.
     */
    init {
        userSubscription = userRepository.fetchCurrentUser()
            .subscribe(Consumer<User> { userLiveData.postValue(it) }, Consumer<Throwable> { errorEvents.postValue(it) })
        groupsSubscription = groupsRepository.getAllGroups()
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer<List<Group2>>({
                groupsLiveData.postValue(it)
            }), Consumer<Throwable> {
                errorEvents.postValue(it)
            })
    }

    /**
     * Sets ten items per page and for the first load, with placeholders off, so the list holds
     * only loaded items. For example, after two pages it holds at most 20.
     */
    private fun getListConfig() : PagedList.Config {
        return PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .build()
    }

    /**
     * The current data source is disposed first. If none has been created yet, the null is
     * skipped.
     */
    override fun onCleared() {
        dataSourceFactory.getDataSource()?.dispose()
        userSubscription?.dispose()
        groupsSubscription?.dispose()
        actionSubscription?.dispose()
        super.onCleared()
    }

    /**
     * Invalidating makes the paged list builder ask the factory for a fresh source and reload from
     * the first page.
     */
    fun retry() {
        dataSourceFactory.getDataSource()?.invalidate()
    }

    /**
     * Reloads only when the push type matches this screen's filter. With "like_reward", a
     * "rewarded" push reloads but a "comment" push does not, and any other filter never reloads.
     * Always returns false.
     */
    fun onRefresh(push: QueriesPush) : Boolean {
        when (filter) {
            "comment" -> {
                if (push.type == "comment") retry()
            }
            "like_reward" -> {
                if (push.type == "inquiry_liked" || push.type == "rewarded" || push.type == "liked_profile") retry()
            }
        }
        return false
    }

    /**
     * Call on the main thread: doOnSubscribe runs on the caller's thread and sets the LiveData
     * value directly. On success, the list reloads and id is emitted as the conversation id. A
     * later call replaces actionSubscription.
     */
    fun onApproved(inquiryId: Long, id: Long) {
        actionSubscription = inquiriesRepository.unfollowTopic(inquiryId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingEvents.value = true
            }
            .doFinally {
                loadingEvents.value = false
            }
            .subscribe({
                dataSourceFactory.getDataSource()?.invalidate()
                idEvents.value = id
            }, {
                errorEvents.value = it
            })
    }

    /**
     * Same flow as onApproved but uses hideTopic and emits no id.
     */
    fun onBlockUserCommand(inquiryId: Long) {
        // The main-thread requirement of onApproved applies here too, since the progress flag is
        // set at subscription time.
        actionSubscription = inquiriesRepository.hideTopic(inquiryId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingEvents.value = true
            }
            .doFinally {
                loadingEvents.value = false
            }
            .subscribe({
                dataSourceFactory.getDataSource()?.invalidate()
            }, {
                errorEvents.value = it
            })
    }

}
