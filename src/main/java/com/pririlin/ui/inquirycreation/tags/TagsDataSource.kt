/*
 * Acts as a factory whose every source loads pages synchronously from the repository. Each request
 * asks for this one group and the optional name filter.
 */
package com.pririlin.ui.inquirycreation.tags

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.TagsRepository

/**
 * Pages the tags of one group (pages numbered from 1), optionally narrowed by a name.
 */
class TagsDataSource(
    private val groupId: Long,
    private val tagsRepository: TagsRepository,
    private val name: String?
) : DataSource.Factory<Int, Tag>() {

    override fun create(): DataSource<Int, Tag> = object : PageKeyedDataSource<Int, Tag>() {

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Tag>) {
            val tags = load(1, params.requestedLoadSize)
            // A short page means the end. For example, 12 tags against a requested 20 give no next
            // key, while a full page points to page 2. No previous page is ever offered.
            callback.onResult(tags, null, if (tags.size < params.requestedLoadSize) null else 2)
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Tag>) {
            val tags = load(params.key, params.requestedLoadSize)
            // Same rule as the first page: a full page 3 yields key 4, and a short one ends
            // paging.
            callback.onResult(tags, if (tags.size < params.requestedLoadSize) null else params.key + 1)
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Tag>) = Unit

        private fun load(page: Int, size: Int): List<Tag> =
            tagsRepository.getPage(listOf(groupId), page, size, name).onErrorReturnItem(emptyList()).blockingGet()
    }
}
