/*
 * Loads pages of inquiries for the paging library. Pages are numbered from 1, and each page comes
 * from the repository through a query built from the search text or from the active filters. A
 * single disposable holds the request in flight: each load method disposes the earlier request
 * first, and invalidation disposes it too. Every result passes through one transformer that
 * reports progress to the optional callback and sets each tag's isSelected from
 * TagsRepository.isPageLoaded. A page shorter than the requested size ends forward paging.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.ActionResult as InquiryDto
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.data.inquiry.InquiriesQuery
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.utils.ResultCallback
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class InquiriesPositionalSource(
    private val pageSize: Int,
    private val searchQuery: String,
    private val inquiriesRepository: InquiriesRepository,
    private val tagsRepository: TagsRepository,
    private val callback: ResultCallback?,
    private val filters: InquiryFilters
) : PageKeyedDataSource<Int, InquiryDto>() {

    /**
     * Page numbers start here, and loadBefore stops paging backward when it reaches this page.
     */
    private val initialPage = 1

    private var disposable: Disposable? = null

    init {
        // Disposing on invalidation keeps a request that is still pending from delivering results
        // into a source that is no longer in use.
        addInvalidatedCallback(object : DataSource.InvalidatedCallback {
            override fun onInvalidated() {
                //  cancel the request
                disposable?.dispose()
            }
        })
    }

    override fun loadInitial(
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        loadCallback: PageKeyedDataSource.LoadInitialCallback<Int, InquiryDto>
    ) {
        disposable?.dispose()
        // The initial load asks for params.requestedLoadSize items, which can differ from
        // pageSize.
        disposable = inquiriesRepository.getInquiries(
            buildQuery(initialPage, params.requestedLoadSize)
        ).compose(
            getSingleTransformer()
        ).subscribe(
            Consumer {
                callback?.onComplete()
                // Example: 30 requested and 30 returned gives next key 2, while 12 returned gives
                // null and ends paging. The previous key is null because page 1 comes first.
                loadCallback.onResult(it, null, if (it.size < params.requestedLoadSize) null else (initialPage + 1))
            },
            Consumer {
                // A failure is passed only to the optional callback, and loadCallback is not
                // called for this load.
                callback?.onError(it)
            }
        )
    }

    override fun loadAfter(
        params: PageKeyedDataSource.LoadParams<Int>,
        loadCallback: PageKeyedDataSource.LoadCallback<Int, InquiryDto>
    ) {
        disposable?.dispose()
        // The key is the page number that the earlier result returned as its next or previous key.
        val page = params.key
        disposable = inquiriesRepository.getInquiries(
            buildQuery(page, params.requestedLoadSize)
        ).compose(
            getSingleTransformer()
        ).subscribe(
            Consumer {
                callback?.onComplete()
                // The short-page rule from the initial load applies here too: 20 requested and 20
                // returned from page 4 gives next key 5.
                loadCallback.onResult(it, if (it.size < params.requestedLoadSize) null else (page + 1))
            },
            Consumer {
                callback?.onError(it)
            }
        )
    }

    override fun loadBefore(
        params: PageKeyedDataSource.LoadParams<Int>,
        loadCallback: PageKeyedDataSource.LoadCallback<Int, InquiryDto>
    ) {
        disposable?.dispose()
        val page = params.key
        disposable = inquiriesRepository.getInquiries(
            buildQuery(page, params.requestedLoadSize)
        ).compose(
            getSingleTransformer()
        ).subscribe(
            Consumer {
                callback?.onComplete()
                // Walks back one page at a time: page 3 gives 2, and page 1 gives null.
                loadCallback.onResult(it, if (page == initialPage) null else (page - 1))
            },
            Consumer {
                callback?.onError(it)
            }
        )

    }

    private fun getSingleTransformer(): SingleTransformer<List<InquiryDto>, List<InquiryDto>> {
        return object : SingleTransformer<List<InquiryDto>, List<InquiryDto>> {
            override fun apply(single: Single<List<InquiryDto>>): SingleSource<List<InquiryDto>> {
                return single.doOnSubscribe(
                    Consumer<Disposable> {
                        callback?.onSuccess()
                    }
                ).doFinally(
                    Action {
                        callback?.onComplete()
                    }
                ).doOnSuccess(
                    Consumer<List<InquiryDto>> { inquiries ->
                        inquiries.forEach { inquiry ->
                            inquiry.tag.id?.let { tagId ->
                                inquiry.tag.isSelected = tagsRepository.isPageLoaded(tagId)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun buildQuery(page: Int, count: Int): InquiriesQuery {
        // Only filters equal to the defaults use the search-text request with pageSize. Any other
        // filters build a filtered request that takes neither searchQuery nor pageSize.
        return if (filters == InquiryFilters.getDefaultFilters()) {
            InquiryRequestFactory.createRequest(pageSize, searchQuery, page, count)
        } else {
            InquiryRequestFactory.createFilteredRequest(filters, page, count)
        }
    }
}
