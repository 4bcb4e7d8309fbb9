/*
 * Loads pages of user feed for the paging library, for one fixed name query, from the repository.
 * One mutable page counter is shared by all three load methods: it picks the page requested and
 * yields the keys passed back, and params.key is not read. The initial load also drives the shared
 * loading flag. Every request is collected so that invalidation can cancel it.
 */
package com.pririlin.ui.usersfeed

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.repository.UserRepository2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.koin.core.KoinComponent

class UserPositionalDataSource(
  private val userRepository: UserRepository2,
  private val initLoadingLiveData: MutableLiveData<Boolean>,
  private val nameSearchQuery: String
) : PageKeyedDataSource<Int, UserFeed>(), KoinComponent {

  /**
   * Changed only inside the result handlers below.
   */
  private var page = 1
  private val disposables = CompositeDisposable()

  init {
    // On invalidation, pending requests are disposed so that a replaced source delivers no more
    // results.
    this.addInvalidatedCallback { disposables.dispose() }
  }

  /**
   * Posts true on subscribe and false after success or error. Example with 20 requested: 20
   * results give previous key null and next key 2, leaving page at 2; 7 results give next key
   * null, so no later page is requested.
   */
  override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, UserFeed>) {
    disposables.add(userRepository.fetchUsersFeed(
      username = nameSearchQuery,
      page = page,
      perPage = params.requestedLoadSize
    ).doOnSubscribe { initLoadingLiveData.postValue(true) }.doAfterTerminate { initLoadingLiveData.postValue(false) }
      .subscribe({ userFeeds ->
                   callback.onResult(
                     userFeeds,
                     if (page > 1) page else null,
                     if (userFeeds.size >= params.requestedLoadSize) ++page else null
                   )
                 }, LoadInitialErrorHandler))
  }

  /**
   * Fetches the counter's current page, then increments the counter and passes the new value as
   * the next key. After a full initial page this fetches page 2 and returns key 3.
   */
  override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, UserFeed>) {
    disposables.add(
      userRepository.fetchUsersFeed(
        username = nameSearchQuery,
        page = page,
        perPage = params.requestedLoadSize
      ).subscribe({ userFeeds ->
                    callback.onResult(
                      userFeeds,
                      ++page
                    )
                  }, LoadAfterErrorHandler))
  }

  /**
   * Uses the same counter, decrementing it before passing it as the previous key while it is above
   * 0.
   */
  override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, UserFeed>) {
    disposables.add(
      userRepository.fetchUsersFeed(
        username = nameSearchQuery,
        page = page,
        perPage = params.requestedLoadSize
      ).subscribe({ userFeeds ->
                    callback.onResult(
                      userFeeds,
                      if (page > 0) --page else null
                    )
                  }, LoadBeforeErrorHandler))
  }

  /**
   * These handlers only print the stack trace, and no result reaches the paging callback.
   */
  object LoadInitialErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      t?.printStackTrace()
    }
  }

  object LoadBeforeErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      t?.printStackTrace()
    }
  }

  object LoadAfterErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
      t?.printStackTrace()
    }
  }
}
