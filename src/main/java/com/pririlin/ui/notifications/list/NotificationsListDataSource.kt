/*
 * Loads notifications page by page from the repository for the Paging library, with one page
 * counter shared by the initial, after and before loads. loadInitial sets initialLoading around
 * its request and sets noItems from the first result. Every request's subscription is collected,
 * so invalidating the source disposes all of them. Errors are only printed by the logger
 * consumers, so the callback gets no result on failure.
 */
package com.pririlin.ui.notifications.list

import androidx.databinding.ObservableBoolean
import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.repository.NotificationsRepository
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent

class NotificationsListDataSource(
    private val notificationsRepository: NotificationsRepository,
    private val filter: String,
    val initialLoading: ObservableBoolean,
    val noItems: ObservableBoolean
) : PageKeyedDataSource<NotificationsListDataSource.NotificationsListParams, Notification>(), KoinComponent {

    private val disposables = CompositeDisposable()
    /**
     * Gives the next page number to request. It starts at 1 and ignores the key in params:
     * loadInitial and loadAfter raise it, and loadBefore lowers it.
     */
    private var page = 1

    init {
        // Invalidation disposes the composite and cancels any requests still running; a disposed
        // CompositeDisposable also disposes anything added to it later.
        addInvalidatedCallback { disposables.dispose() }
    }

    override fun loadInitial(
        params: LoadInitialParams<NotificationsListParams>,
        callback: LoadInitialCallback<NotificationsListParams, Notification>
    ) {
        val loadingDisposable = notificationsRepository.getNotifications(page, params.requestedLoadSize, filter)
            .doOnSubscribe { initialLoading.set(true) }
            .doFinally { initialLoading.set(false) }
            .subscribe(
                {
                    // Post-increment: with page 1, the next key is 1 and the counter becomes 2, so
                    // the following loadAfter requests page 2.
                    callback.onResult(it, null, NotificationsListParams(page++))
                    noItems.set(it.isEmpty())
                },
                InitialErrorLogger.instance
            )

        disposables.addAll(loadingDisposable)
    }

    override fun loadAfter(
        params: LoadParams<NotificationsListParams>,
        callback: LoadCallback<NotificationsListParams, Notification>
    ) {
        val loadingDisposable = notificationsRepository.getNotifications(page, params.requestedLoadSize, filter)
            .subscribe(
                { callback.onResult(it, NotificationsListParams(page++)) },
                AfterErrorLogger.instance
            )

        disposables.addAll(loadingDisposable)
    }

    override fun loadBefore(
        params: LoadParams<NotificationsListParams>,
        callback: LoadCallback<NotificationsListParams, Notification>
    ) {
        // Like loadAfter, this reads the shared counter; the post-decrement hands back the current
        // value as the key and then lowers the counter by one.
        val loadingDisposable = notificationsRepository.getNotifications(page, params.requestedLoadSize, filter)
            .subscribe(
                { callback.onResult(it, NotificationsListParams(page--)) },
                BeforeErrorLogger.instance
            )

        disposables.addAll(loadingDisposable)
    }

    fun dispose() {
        // clear() disposes the current subscriptions but, unlike dispose(), leaves the composite
        // usable for later loads.
        disposables.clear()
    }

    data class NotificationsListParams(val page: Int)
}
