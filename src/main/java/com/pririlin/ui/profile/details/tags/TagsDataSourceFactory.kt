/*
 * Each create() call gives paging a new TagsPositionalDataSource for the same user and repository.
 * It also posts that source to sourceLiveData, which reaches observers asynchronously.
 */
package com.pririlin.ui.profile.details.tags

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.TagsRepository

/**
 * Source factory for paged list of the user tags.
 */
class GroupTagsDataSourceFactory(
        private val userId: Long,
        private val tagsRepository: TagsRepository
) : DataSource.Factory<Int, Tag>() {

    private val sourceLiveData: MutableLiveData<DataSource<Int, Tag>> = MutableLiveData()

    override fun create(): DataSource<Int, Tag> {
        val positionalDataSource = TagsPositionalDataSource(userId, tagsRepository)
        sourceLiveData.postValue(positionalDataSource)
        return positionalDataSource
    }
}
