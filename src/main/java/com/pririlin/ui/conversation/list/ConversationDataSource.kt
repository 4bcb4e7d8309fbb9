/*
 * Backs the conversation list screen. It exposes a paged list of conversations and the current
 * user as LiveData, and forces the list to reload when needed. Three Rx subscriptions opened in
 * init (connectivity, current user and conversation changes) feed reloads into
 * dataSourceFactory.invalidate. That call makes the live paged list build a fresh data source and
 * emit a new PagedList. The subscriptions are held as fields and disposed together in onCleared.
 */
package com.pririlin.ui.conversation.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.conversation.ui.ConversationWrapperUI
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.AuthDataSource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository2.ChatDatabase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ConversationDataSource constructor(
        networkManager: ChatDatabase,
        private val conversationRepository: AuthDataSource,
        private val userRepository: UserRepository2) : ViewModel() {

    private var userSubscription: Disposable? = null
    private var conversationSubscription: Disposable? = null
    private val networkSubscription: Disposable
    /**
     * Holds the last connectivity value seen. Because it starts at true, the first "connected"
     * signal after creation does not cause a reload, since the initial load already runs.
     */
    private val isRefreshing = AtomicBoolean(true)

    private val currentUserLiveData = MutableLiveData<UserInfo>()
    private val dataSourceFactory = ConversationsDataSourceFactory(conversationRepository)
    /**
     * Placeholders are off and every size is 20, so a page, the first load and the prefetch window
     * each cover 20 conversations.
     */
    private val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(GALLERY_PAGE_SIZE)
            .setPageSize(GALLERY_PAGE_SIZE)
            .setInitialLoadSizeHint(GALLERY_PAGE_SIZE)
            .build()

    /**
     * Data source creation and loading run on one dedicated background thread.
     */
    private var conversations: LiveData<PagedList<ConversationWrapperUI>> = LivePagedListBuilder(dataSourceFactory, pagedListConfig)
            .setFetchExecutor(Executors.newSingleThreadExecutor())
            .build()

    private val refreshTimer: Observable<Long>

    override fun onCleared() {
        super.onCleared()
        userSubscription?.dispose()
        conversationSubscription?.dispose()
        networkSubscription.dispose()
    }

    init {
        refreshTimer = Observable.interval(0, 30, TimeUnit.SECONDS)
                .doOnNext {
                    dataSourceFactory.invalidate()
                }
        networkSubscription = networkManager.observeConnectivity()
                .observeOn(Schedulers.io())
                .subscribe(
                        {
                            // Reloads only when the connection goes from offline to online.
                            // getAndSet stores the new value and returns the old one: old false
                            // and new true reloads, while old true and new true, or any new false,
                            // does nothing.
                            if (!isRefreshing.getAndSet(it) && it)
                                dataSourceFactory.invalidate()
                        },
                        ConversationDataSource.NetworkObserveErrorLogger)
        userSubscription = userRepository.fetchCurrentUser()
                .subscribe(
                        { currentUserLiveData.postValue(it) },
                        ConversationDataSource.UserObserveErrorLogger)
        conversationSubscription = conversationRepository.observeConversations().subscribe(
                { dataSourceFactory.invalidate() },
                ConversationDataSource.ConversationObserveErrorLogger)
    }

    /**
     * Observers are tied to the owner's lifecycle and receive the latest PagedList when they
     * become active.
     */
    fun observeConversations(owner: LifecycleOwner, observer: Observer<PagedList<ConversationWrapperUI>>) {
        conversations.observe(owner, observer)
    }

    fun observeCurrentUser(owner: LifecycleOwner, observer: Observer<UserInfo>) {
        currentUserLiveData.observe(owner, observer)
    }

    private object NetworkObserveErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    private object UserObserveErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    private object ConversationObserveErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    companion object {
        private const val GALLERY_PAGE_SIZE = 20
    }
}
