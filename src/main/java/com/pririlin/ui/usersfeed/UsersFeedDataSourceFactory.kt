/*
 * Creates user feed data sources that share one loading-state LiveData and use the current name
 * query. It keeps the latest source so that invalidate or a new query can make paging build a
 * fresh one.
 */
package com.pririlin.ui.usersfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.repository.UserRepository2

class UsersFeedDataSourceFactory(
    private val userRepository: UserRepository2
) : DataSource.Factory<Int, UserFeed>() {

    private val sourceLiveData = MutableLiveData<DataSource<Int, UserFeed>>()
    private val loadingState = MutableLiveData<Boolean>()

    /**
     * Empty until setQuery is called; each created source keeps the query it was given.
     */
    private var query: String = ""

    override fun create(): DataSource<Int, UserFeed> {
        val source = UserPositionalDataSource(
                userRepository = userRepository,
                initLoadingLiveData = loadingState,
                nameSearchQuery = query
        )
        sourceLiveData.postValue(source)
        return source
    }

    fun invalidate() {
        sourceLiveData.value?.invalidate()
    }

    fun setQuery(nameQuery: String) {
        this.query = nameQuery
        invalidate()
    }

    fun getLoadingState(): LiveData<Boolean> = loadingState
}
