/*
 * A ViewModel that exposes a paged user feed and its loading flag, both backed by one data source
 * factory. Search text is pushed into a subject, then debounced, filtered and trimmed before the
 * factory receives it as its query. Refresh asks the factory to invalidate. Paged loads run on a
 * dedicated single-thread executor.
 */
package com.pririlin.ui.usersfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.repository.UserRepository2
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ImageLoader(private val userRepository: UserRepository2) : ViewModel() {

  private val searchQuerySubject = PublishSubject.create<String>()
  private val dataSourceFactory = UsersFeedDataSourceFactory(userRepository)

  val loadingState: LiveData<Boolean>
    get() = dataSourceFactory.getLoadingState()
  private var loadDisposable: Disposable? = null
  /**
   * Every size is 20, so the first load requests 20 items, and the next page is requested once the
   * user scrolls within 20 items of the end.
   */
  private val pagedListConfig = PagedList.Config.Builder()
    .setEnablePlaceholders(false)
    .setPrefetchDistance(20)
    .setPageSize(20)
    .setInitialLoadSizeHint(20)
    .build()
  val pagedList: LiveData<PagedList<UserFeed>> =
    LivePagedListBuilder<Int, UserFeed>(dataSourceFactory, pagedListConfig)
      .setFetchExecutor(Executors.newSingleThreadExecutor())
      .build()

  // Searches only for queries of at least 3 characters, or an empty query.
  private var searchDisposable: Disposable? = searchQuerySubject
    .debounce(350, TimeUnit.MILLISECONDS)
    .filter { it.trim().length >= 3 || it.isEmpty() }
    .map { it.trim() }
    .distinctUntilChanged()
    .subscribe {
      // Example: "ab" is dropped, " abc " arrives as "abc", and a second "abc" in a row is dropped
      // by distinctUntilChanged.
      dataSourceFactory.setQuery(it)
    }

  override fun onCleared() {
    super.onCleared()
    loadDisposable?.dispose()
    searchDisposable?.dispose()
  }

  fun refresh() {
    dataSourceFactory.invalidate()
  }

  fun search(nameQuery: String) {
    searchQuerySubject.onNext(nameQuery)
  }
}
