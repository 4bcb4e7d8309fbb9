/*
 * Exposes the tags of one group as a paged LiveData list, loaded through TagsDataSource from
 * TagsRepository.
 */
package com.pririlin.ui.inquirycreation.tags

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pririlin.base.BaseViewModel
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.domain.model.Tag
import java.util.concurrent.Executors

class TagsViewModel(
    groupId: Long,
    private val tagsRepository: TagsRepository
) : BaseViewModel() {

    /**
     * Created once per view model from the group id given to the constructor.
     */
    private val dataSource = TagsDataSource(groupId, tagsRepository, null)

    /**
     * The first load and every later page each request 40 tags. Fetching runs on a single-thread
     * executor created for this view model, so page loads run one after another off the main
     * thread.
     */
    val pagedTags: LiveData<PagedList<Tag>> =
        LivePagedListBuilder(
            dataSource,
            PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .build()
        )
            .setFetchExecutor(Executors.newSingleThreadExecutor())
            .build()

    companion object {
        private const val PAGE_SIZE = 40
    }
}
