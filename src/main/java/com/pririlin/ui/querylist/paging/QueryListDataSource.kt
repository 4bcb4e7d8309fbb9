/*
 * Pages query-list results from the queries repository into UI items for the paging library, first
 * marking each query's tag subscription state. One mutable page counter supplies the keys:
 * loadInitial starts from it and advances it, and loadAfter and loadBefore request their params
 * key and then shift it. Every request goes into the shared CompositeDisposable, which is cleared
 * on invalidation. Progress is reported through postValue, so it can be posted from any thread.
 */
package com.pririlin.ui.querylist.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.pririlin.data.api.GroupApi.LabelRequest as QueryListRequest
import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.domain.model.Query2 as Query
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.subscription.QueryLive
import com.pririlin.subscription.UiMapper
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent

class QueryListDataSource constructor(
	val queryRepository: QueriesRepository,
	val tagsRepository: TagsRepository,
	val compositeDisposable: CompositeDisposable,
	private val filters: Array<FeedDataSource>,
	private val refreshing: MutableLiveData<Boolean>? = null,
	private val totalCount: MutableLiveData<Int>? = null
) : PageKeyedDataSource<QueryListDataSource.QueryListParams, QueryLive>(), KoinComponent {

	data class QueryListParams(val page: Int)
	val loadingState: MutableLiveData<Boolean> = MutableLiveData()
	val invalidateAction = { invalidate() }
	/**
	 * Starts at 1 and changes after each successful load, so its value depends on the order in
	 * which results arrive.
	 */
	var page: Int = 1

	init {
		// Cancels in-flight requests of this source. Because the container is passed in, this also
		// disposes anything else its owner added to it.
		addInvalidatedCallback {
			compositeDisposable.clear()
		}
	}

	override fun loadInitial(
		params: LoadInitialParams<QueryListParams>,
		callback: LoadInitialCallback<QueryListParams, QueryLive>
	) {
		loadingState.postValue(true)
		val req = QueryListRequest(page, params.requestedLoadSize, filters)
		// totalCount receives only the size of this first page.
		compositeDisposable.add(queryRepository.getQueries(req)
			.compose(tagStatusTransformer())
			.doOnSuccess { totalCount?.postValue(it.size) }
			.subscribe({
				loadingState.postValue(false)
				val data = it.map { UiMapper.toQueryLive(it) }
				val prevPage = if (page > 1) QueryListParams(page) else null
				// Example with a load size of 30: page 1 returning 30 items gives no previous key
				// and a next key of 2, and the counter becomes 2. Returning 12 items gives no next
				// key, and the counter stays 1.
				val nextPage = if (it.size < params.requestedLoadSize) null else QueryListParams(++page)
				callback.onResult(data, prevPage, nextPage)
			}, { loadingState.postValue(false) })
		)
	}

	override fun loadAfter(params: LoadParams<QueryListParams>, callback: LoadCallback<QueryListParams, QueryLive>) {
		loadingState.postValue(true)
		val req = QueryListRequest(params.key.page, params.requestedLoadSize, filters)
		compositeDisposable.add(queryRepository.getQueries(req)
			.compose(tagStatusTransformer())
			.subscribe({
				loadingState.postValue(false)
				// The next key comes from the shared counter, not from params.key. For example,
				// after the initial load the counter is 2, so loading key 2 returns key 3.
				callback.onResult(it.map { UiMapper.toQueryLive(it) }, QueryListParams(++page))
			}, { loadingState.postValue(false) })
		)
	}

	override fun loadBefore(params: LoadParams<QueryListParams>, callback: LoadCallback<QueryListParams, QueryLive>) {
		loadingState.postValue(true)
		val req = QueryListRequest(params.key.page, params.requestedLoadSize, filters)
		compositeDisposable.add(queryRepository.getQueries(req)
			.compose(tagStatusTransformer())
			.subscribe({
				loadingState.postValue(false)
				// Decrements the shared counter. Once it is 0 or less the key is null, which ends
				// backward paging.
				val nextPage = if (page > 0) QueryListParams(--page) else null
				callback.onResult(it.map { UiMapper.toQueryLive(it) }, nextPage)
			}, { loadingState.postValue(false) })
		)
	}

	// Marks each query's tag as subscribed or not and reports the refresh state.
	private fun tagStatusTransformer(): SingleTransformer<List<Query>, List<Query>> {
		// refreshing turns true on subscribe and false on success, error or disposal through
		// doFinally.
		return SingleTransformer<List<Query>, List<Query>> {
			return@SingleTransformer it.doOnSuccess { queries ->
				for (query in queries) {
					// A tag without an id keeps an unknown subscription state.
					query.tag?.isSelected = query.tag?.id?.let { tagsRepository.isPageLoaded(it) }
				}
			}
				.doOnSubscribe { refreshing?.postValue(true) }
				.doFinally { refreshing?.postValue(false) }
		}
	}

}
