package com.pririlin.ui.inquiriesfeed

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.utils.ResultCallback
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable

/**
 * Implements pagination for the feed using {@link InquiriesRepository}
 *
 * @param inquiriesRepository is the implementation that returns inquiries in pages
 * @param tagsRepository is used to update the tag state of the loaded inquiries
 * @param listener is needed to render the Loading indicator on the screen
 */
class InquiriesDataSource(
        private val inquiriesRepository: InquiriesRepository,
        private val tagsRepository: TagsRepository,
        private val listener: ResultCallback?) :
        PageKeyedDataSource<Int, ActionResult>() {

    /**
     * Only one request is tracked at a time; each load disposes the previous one before starting.
     */
    private var disposable: Disposable? = null
    /**
     * Used as the first page key, not as a size: pages are numbered from 1 and requestedLoadSize
     * sets the item count.
     */
    private val pageSize = 1

    init {
        // Cancel any active requests when the Data Source is invalidated
        addInvalidatedCallback {
            disposable?.dispose()
        }
    }

    override fun loadInitial(
            params: PageKeyedDataSource.LoadInitialParams<Int>,
            callback: PageKeyedDataSource.LoadInitialCallback<Int, ActionResult>
    ) {
        // Disposing here drops any load still in flight, so its callback is never called.
        disposable?.dispose()
        disposable = inquiriesRepository.getTopics(
                pageSize, params.requestedLoadSize)
                .compose(createLoadingTransformer())
                .subscribe({ data ->
                    listener?.onComplete()
                    // A short page ends paging: with requestedLoadSize 20 and 15 items back, the
                    // next key is null; with 20 items it is 2.
                    callback.onResult(data,
                            null,
                            if (data.size < params.requestedLoadSize) null else pageSize + 1
                    )

                }, {
                    // On error the callback is never called, so the list stays in its current
                    // state.
                    listener?.onError(it)
                })
    }

    override fun loadAfter(
            params: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, ActionResult>
    ) {
        disposable?.dispose()
        disposable = inquiriesRepository.getTopics(
                params.key, params.requestedLoadSize)
                .compose(createLoadingTransformer())
                .subscribe({ data ->
                    listener?.onComplete()
                    // The next key is the current key plus one unless the page came back short.
                    callback.onResult(data,
                            if (data.size < params.requestedLoadSize) null else params.key + 1)
                }, {
                    listener?.onError(it)
                })
    }

    override fun loadBefore(
            params: PageKeyedDataSource.LoadParams<Int>,
            callback: PageKeyedDataSource.LoadCallback<Int, ActionResult>
    ) {
        disposable?.dispose()
        disposable = inquiriesRepository.getTopics(
                params.key, params.requestedLoadSize)
                .compose(createLoadingTransformer())
                .subscribe({ data ->
                    listener?.onComplete()
                    // Page 1 has no previous page, so the key becomes null; key 3 leads to key 2.
                    callback.onResult(data, if (params.key != pageSize) params.key - 1 else null)
                }, {
                    listener?.onError(it)
                })
    }

    /**
     * Displays a loading indicator before loading a page and hides it when loading finishes;
     * marks the tags of every loaded inquiry using the tags repository
     */
    private fun createLoadingTransformer() = SingleTransformer<List<ActionResult>,
            List<ActionResult>> { upstream ->
        upstream.doOnSubscribe { listener?.onSuccess() }
                .doFinally { listener?.onComplete() }
                .doOnSuccess { inquiries ->
                    inquiries.forEach { inquiry ->
                        inquiry.tag.id?.let {
                            // Only inquiries whose tags have an id get their selection state
                            // updated; the rest keep theirs.
                            inquiry.tag.isSelected = tagsRepository.isPageLoaded(it)
                        }
                    }
                }
    }
}
