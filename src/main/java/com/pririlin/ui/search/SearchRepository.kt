/*
 * Keeps the applied filters in a map keyed by filter class, so a new filter of a kind replaces the
 * old one. Each data source that the paged-list factory creates copies those filters. applyFilter
 * and refresh invalidate the current source, which makes the builder create a new source with the
 * latest filters. Deleting a query or changing its active state also refreshes on success.
 */
package com.pririlin.ui.search

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.data.model.FeedDataSource as Filter
import com.pririlin.data.model.SearchRequest
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.querylist.paging.QueryListDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * Paged search results: the query text and every applied filter (one per kind) go to the
 * inquiries request; applying a filter reloads the list.
 */
class SearchRepository(
    query: String?,
    private val type: Int,
    private val tagsRepository: TagsRepository,
    private val queryRepository: QueriesRepository,
    private val userRepository: UserRepository2
) : ViewModel() {

    /**
     * Linked, so filters keep the order in which each kind was first added; replacing a kind keeps
     * its position.
     */
    private val filters = LinkedHashMap<Class<*>, Filter>()
    private val loading = MutableLiveData<Boolean>()
    private val count = MutableLiveData<Int>()
    private val disposables = CompositeDisposable()
    /**
     * The most recent source, set in create; it is null before the first load, and refresh then
     * does nothing.
     */
    private var source: QueryListDataSource? = null

    init {
        // A blank or null query adds no text filter.
        if (!query.isNullOrBlank()) filters[SearchRequest::class.java] = SearchRequest(query)
    }

    /**
     * Pages of PAGE_SIZE with an equal prefetch distance and first load, fetched on a dedicated
     * single thread.
     */
    private val queries = LivePagedListBuilder(
        object : DataSource.Factory<QueryListDataSource.QueryListParams, QueryLive>() {
            // Copies the filters at creation, so later changes reach the request only through a
            // new source.
            override fun create(): DataSource<QueryListDataSource.QueryListParams, QueryLive> =
                QueryListDataSource(queryRepository, tagsRepository, CompositeDisposable(),
                    filters.values.toTypedArray(), loading, count).also { source = it }
        },
        PagedList.Config.Builder().setPageSize(PAGE_SIZE).setPrefetchDistance(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE).build()
    ).setFetchExecutor(Executors.newSingleThreadExecutor()).build()

    fun applyFilter(filter: Filter) {
        // Keyed by runtime class, so applying a SearchRequest twice keeps only the second one.
        filters[filter.javaClass] = filter
        refresh()
    }

    fun refresh() {
        source?.invalidate()
    }

    fun observeQueries(owner: LifecycleOwner, observer: Observer<PagedList<QueryLive>>) =
        queries.observe(owner, observer)

    /**
     * Deletes the query with this id and reloads on success; errors are only printed.
     */
    fun onQueryClicked(id: Long) {
        disposables.add(queryRepository.deleteQuery(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ refresh() }, Throwable::printStackTrace))
    }

    fun onQueryChecked(id: Long, checked: Boolean) {
        disposables.add(queryRepository.setQueryActive(id, checked).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ refresh() }, Throwable::printStackTrace))
    }

    fun tagsRepository() = tagsRepository

    fun queriesRepository() = queryRepository

    fun userRepository() = userRepository

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
