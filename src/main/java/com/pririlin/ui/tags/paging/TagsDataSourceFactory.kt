/*
 * Builds a paged tag source for the current filter and keeps it, so that setting a new filter can
 * invalidate it and make the paging library call create again with that filter.
 */
package com.pririlin.ui.tags.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.model.QueryParams
import com.pririlin.data.repository.TagsRepository

class TagsDataSourceFactory(
        private val tagsRepository: TagsRepository,
        initialFilter: QueryParams<String, Any>)
    : DataSource.Factory<Int, Tag>() {

    private var filter = initialFilter

    private val sourceLiveData = MutableLiveData<DataSource<Int, Tag>>()

    override fun create(): DataSource<Int, Tag> {
        val source = TagsPositionalDataSource(tagsRepository, filter)
        sourceLiveData.postValue(source)
        return source
    }

    fun setFilter(value: QueryParams<String, Any>) {
        filter = value
        // Invalidating the live source makes paging call create, which picks up the filter set
        // above.
        sourceLiveData.value?.invalidate()
    }
}
