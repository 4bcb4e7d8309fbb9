package com.pririlin.ui.profile.details.tags

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.TagsRepository

class TagsPositionalDataSource(
        private val userId: Long,
        private val tagsRepository: TagsRepository
) : PageKeyedDataSource<Int, Tag>() {

    /**
     * Shared page counter updated by every load; with FIRST_PAGE 1, a full first page of 20 of 20
     * requested gives next key 2.
     */
    private var page = FIRST_PAGE

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, Tag>) {
        // load the current page
        tagsRepository.getPagesForId(userId, page, params.requestedLoadSize)
                .subscribe({
                    callback.onResult(
                            it,
                            if (page > FIRST_PAGE) page else null,
                            if (it.size >= params.requestedLoadSize) ++page else null
                    )
                }, { it.printStackTrace() })
    }

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Tag>) {
        // load the page at params.key and move the page counter forward
        tagsRepository.getPagesForId(userId, params.key, params.requestedLoadSize)
                .subscribe({ callback.onResult(it, ++page) }, { it.printStackTrace() })
    }

    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Tag>) {
        // load the page at params.key and move the page counter back
        tagsRepository.getPagesForId(userId, params.key, params.requestedLoadSize)
                .subscribe({
                    // The counter may go back to 0 before null is returned, one step below
                    // FIRST_PAGE.
                    callback.onResult(it, if (page > 0) --page else null)
                }, { it.printStackTrace() })
    }

    companion object {
        private const val FIRST_PAGE = 1
    }

}
