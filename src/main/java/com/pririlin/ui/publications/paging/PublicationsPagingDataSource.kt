/*
 * Loads publications page by page for the paging library, one numbered page per request. Every
 * load builds a request through RemoteSourceFactory, runs it through applyLoadingCallbacks and
 * hands the list to the paging callback with the neighbouring page key. One disposable is shared
 * by all three loads, so starting a load cancels the one before it, and invalidating the source
 * cancels whatever is still running. Errors only reach loadingListener; the paging callback is not
 * called for that load.
 */
package com.pririlin.ui.publications.paging

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.utils.ResultCallback
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable

class PublicationsPagingDataSource(
    private val queryType: Int,
    private val userId: Long,
    private val searchQuery: String,
    private val publicationsRepository: PublicationsRepository,
    private val tagsRepository: TagsRepository,
    private val loadingListener: ResultCallback?
) : PageKeyedDataSource<Int, Publication>() {
    private var disposable: Disposable? = null
    // number of the first page
    private val pageSize = 1

    init {
        addInvalidatedCallback {
            disposable?.dispose()
        }
    }


    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Publication>
    ) {
        disposable?.dispose()

        disposable =
            publicationsRepository.searchProducts(
                RemoteSourceFactory.createSource(queryType, userId, searchQuery, pageSize, params.requestedLoadSize)
            ).compose(applyLoadingCallbacks())
                .subscribe(
                    { publications ->
                        loadingListener?.onComplete()
                        // The first page has no previous key; a next key of 2 is given only for a
                        // full page, e.g. asking for 30 and getting 30 gives 2, while getting 12
                        // ends the list.
                        callback.onResult(
                            publications,
                            null,
                            if (publications.size < params.requestedLoadSize) null else pageSize + 1
                        )
                    },
                    { throwable ->
                        loadingListener?.onError(throwable)
                    }
                )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Publication>) {
        disposable?.dispose()
        val key = params.key
        disposable =
            publicationsRepository.searchProducts(
                RemoteSourceFactory.createSource(queryType, userId, searchQuery, key, params.requestedLoadSize)
            ).compose(applyLoadingCallbacks())
                .subscribe(
                    { publications ->
                        loadingListener?.onComplete()
                        // Going back stops at the first page: key 3 gives 2, key 1 gives null.
                        callback.onResult(
                            publications,
                            if (params.key != pageSize) key - 1 else null
                        )
                    },
                    { throwable ->
                        loadingListener?.onError(throwable)
                    }
                )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Publication>) {
        disposable?.dispose()
        val key = params.key
        disposable =
            publicationsRepository.searchProducts(
                RemoteSourceFactory.createSource(queryType, userId, searchQuery, key, params.requestedLoadSize)
            ).compose(applyLoadingCallbacks())
                .subscribe(
                    { publications ->
                        loadingListener?.onComplete()
                        // A short page marks the end: key 4 with 20 of 20 items gives 5, with 7
                        // items gives null.
                        callback.onResult(
                            publications,
                            if (publications.size < params.requestedLoadSize) null else key + 1
                        )
                    },
                    { throwable ->
                        loadingListener?.onError(throwable)
                    }
                )
    }

    private fun applyLoadingCallbacks(): SingleTransformer<List<Publication>, List<Publication>> =
        SingleTransformer {
            // Listener onSuccess signals the start of a request and onComplete its end; onComplete
            // is also called from each load's success handler, so a listener may see it twice for
            // one page.
            it.doOnSubscribe {
                loadingListener?.onSuccess()
            }.doFinally {
                loadingListener?.onComplete()
            }.doOnSuccess { publications ->
                publications.forEach { publication ->
                    publication.tag.id?.let {
                        // Runs before the subscriber, so tag flags are set before items reach the
                        // paging callback; tags with a null id keep their current flag.
                        publication.tag.isSelected = tagsRepository.isPageLoaded(it)
                    }
                }
            }
        }
}
