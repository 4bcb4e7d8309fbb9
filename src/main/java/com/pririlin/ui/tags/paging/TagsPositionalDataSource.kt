package com.pririlin.ui.tags.paging

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.api.CollectionApi
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.model.QueryParams
import com.pririlin.data.repository.TagsRepository

class TagsPositionalDataSource(
        private val tagsRepository: TagsRepository,
        private val filter: QueryParams<String, Any>)
    : PageKeyedDataSource<Int, Tag>() {

    /**
     * Pages are numbered from 1. Failed loads are only printed and no result is delivered.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Tag>) {
        // The page number is left at its default for the first load
        tagsRepository.searchPages(CollectionApi.CollectionQuery.PagedQuery(perPage = params.requestedLoadSize, filter = filter))
                .subscribe(
                        {
                            // There is no page before the first, so the previous key is null; the
                            // next page to load is 2.
                            callback.onResult(it, null, 2)
                        },
                        {
                            it.printStackTrace()
                        }
                )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Tag>) {
        tagsRepository.searchPages(CollectionApi.CollectionQuery.PagedQuery(params.key, params.requestedLoadSize, filter))
                .subscribe(
                        {
                            // Keys go up by one page at a time.
                            callback.onResult(it, params.key + 1)
                        },
                        {
                            it.printStackTrace()
                        }
                )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Tag>) {
        tagsRepository.searchPages(CollectionApi.CollectionQuery.PagedQuery(params.key, params.requestedLoadSize, filter))
                .subscribe(
                        {
                            // Page 1 is the first page, so nothing comes before it. For example,
                            // key 3 gives previous key 2, and key 1 gives null.
                            callback.onResult(it, if (params.key == 1) null else (params.key - 1))
                        },
                        {
                            it.printStackTrace()
                        }
                )
    }
}
