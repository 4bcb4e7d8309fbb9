/*
 * A ViewModel that builds a live paged list of QueryLive from QueryListDataSource. It also exposes
 * loading and empty flags, which each data source writes through the LiveData passed to it.
 * Whenever the factory creates a data source, that source's invalidate action becomes
 * refreshCallback. Deleting a query or changing its availability runs on the io scheduler and ends
 * by invoking that callback, so the current source is invalidated and a fresh list is loaded.
 * Until the paged list is first observed and a source exists, refreshCallback does nothing.
 */
package com.pririlin.ui.querylist.feed

import androidx.arch.core.util.Function
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.domain.model.Query2 as Query
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.querylist.paging.QueryListDataSource

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.Executors

class QueryListAdapter(
    val queryRepository: QueriesRepository,
    val tagsRepository: TagsRepository,
    val initialFilters: Array<FeedDataSource>
) : ViewModel() {

    private var loadDisposable: Disposable? = null
    private val isLoading = MutableLiveData<Boolean>()
    private val pendingCount = MutableLiveData<Int>()

    /**
     * A null or zero pending count reads as empty: 0 gives true and 5 gives false.
     */
    private val isEmpty = Transformations.map(pendingCount, ZeroCountMapper)

    /**
     * Holds one request per query id; entries stay until onCleared disposes them.
     */
    private var updateQueryDisposables: HashMap<Long, Disposable> = HashMap()

    private var refreshCallback: () -> Unit = NoOpFunction

    /**
     * Pages hold 20 items, the next page is requested once the reader is within 20 items of the
     * end, and the first load is hinted at 20 as well.
     */
    private val config = PagedList.Config.Builder()
        .setPageSize(PAGE_SIZE)
        .setPrefetchDistance(PAGE_SIZE)
        .setInitialLoadSizeHint(PAGE_SIZE)
        .build()

    /**
     * Loads run one at a time on a dedicated single thread created for this builder.
     */
    private val queryPagedList = LivePagedListBuilder(
        object : DataSource.Factory<QueryListDataSource.QueryListParams, QueryLive>() {
            override fun create(): DataSource<QueryListDataSource.QueryListParams, QueryLive> =
                QueryListDataSource(
                    queryRepository,
                    tagsRepository,
                    CompositeDisposable(),
                    initialFilters,
                    isLoading,
                    pendingCount
                )
                    // Refreshes are routed to the most recently created data source.
                    .also { refreshCallback = it.invalidateAction }
        },
        config
    )
        .setFetchExecutor(Executors.newSingleThreadExecutor())
        .build()

    override fun onCleared() {
        super.onCleared()
        loadDisposable?.dispose()
        updateQueryDisposables.forEach { (_, disposable) -> disposable.dispose() }
        updateQueryDisposables.clear()
    }

    fun observeQueryList(owner: LifecycleOwner, observer: Observer<PagedList<QueryLive>>) =
        queryPagedList.observe(owner, observer)

    fun observeLoading(owner: LifecycleOwner, observer: Observer<Boolean>) =
        isLoading.observe(owner, observer)

    fun observeEmpty(owner: LifecycleOwner, observer: Observer<Boolean>) =
        isEmpty.observe(owner, observer)

    fun invokeRefreshCallback() = refreshCallback.invoke()

    fun deleteQuery(queryId: Long) {
        // Replaces loadDisposable with the new delete. On completion the list is refreshed from
        // the io thread, and errors are only printed.
        loadDisposable = queryRepository.deleteQuery(queryId)
            .subscribeOn(Schedulers.io())
            .doOnComplete { refreshCallback.invoke() }
            .subscribe(NoOpAction, QueryErrorConsumer)
    }

    fun setQueryAvailability(id: Long, available: Boolean) {
        // Disposing any earlier request for the same id first means only the latest toggle can
        // still trigger a refresh.
        val oldDisposable = updateQueryDisposables[id]
        oldDisposable?.dispose()
        val disposable = queryRepository
            .setQueryActive(id, available)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { refreshCallback.invoke() }
            .subscribe(AvailabilityChangeConsumer, AvailabilityErrorConsumer)
        updateQueryDisposables[id] = disposable
    }

    companion object {

        private const val PAGE_SIZE = 20

        private val QueryErrorConsumer = Consumer<Throwable> { it.printStackTrace() }

        private val NoOpAction = Action { }

        private val AvailabilityChangeConsumer = Consumer<Query> { }

        private val AvailabilityErrorConsumer = Consumer<Throwable> { it.printStackTrace() }

        private val ZeroCountMapper = Function<Int, Boolean> {
            (it ?: 0) == 0
        }

        private val NoOpFunction = fun() { }

    }

}
