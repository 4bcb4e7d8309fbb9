package com.pririlin.data.api

import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import io.reactivex.Single

interface ItemApi {
    fun countItems() : Single<Int>
    /**
     * Owner-scoped paging emits ChatMessage items, unlike the unscoped page fetch below, which
     * emits Query.
     */
    fun fetchOwnerItemPage(ownerId: Long, page: Int, perPage: Int) : Single<List<ChatMessage>>
    fun fetchItemPage(page: Int, perPage: Int) : Single<List<Query>>
    fun getConversations(ownerId: Long) : Single<List<Query>>
    fun fetchItemByKey(ownerId: Long, key: String) : Single<ChatMessage>
}
