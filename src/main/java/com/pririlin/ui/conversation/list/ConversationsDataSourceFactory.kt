/*
 * Creates a fresh conversation data source each time the paged list asks for one, wrapping each
 * Query in ConversationWrapperUI. It keeps the latest source so callers can invalidate it, which
 * triggers the next create.
 */
package com.pririlin.ui.conversation.list

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.pririlin.conversation.ui.ConversationWrapperUI
import com.pririlin.data.repository.AuthDataSource

class ConversationsDataSourceFactory constructor(private val conversationRepository: AuthDataSource) : DataSource.Factory<Int, ConversationWrapperUI>() {
    private val pagedListLiveData = MutableLiveData<DataSource<Int, ConversationWrapperUI>>()

    override fun create(): DataSource<Int, ConversationWrapperUI> {
        return ConversationsPositionalDataSource(conversationRepository)
                .map {
                    ConversationWrapperUI(it)
                }.also { pagedListLiveData.postValue(it) }
    }

    fun invalidate() {
        // Does nothing before the first data source exists.
        pagedListLiveData.value?.invalidate()
    }
}
