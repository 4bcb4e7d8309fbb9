package com.pririlin.data.repository

import com.pririlin.data.api.CollectionApi.CollectionQuery.PagedQuery
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import io.reactivex.Observable
import io.reactivex.Single

interface TagsRepository {
  /**
   * Synchronous Boolean, unlike the other members here.
   */
  fun isPageLoaded(id: Long): Boolean
  fun getPageByName(name: String): Single<Tag>
  fun searchPages(query: PagedQuery): Single<List<Tag>>
  fun getPagesForId(id: Long, offset: Int, limit: Int): Single<List<Tag>>
  fun getPagesByName(name: String?, offset: Int, limit: Int): Single<List<Tag>>
  fun getPageByNameAndId(name: String, userId: Long): Single<Tag>
  fun setPageFlag(pageId: Long, isEnabled: Boolean): Single<Resource<Unit>>
  /**
   * vararg: pass an existing LongArray with the spread operator; zero ids is a valid call.
   */
  fun getPagesByIds(vararg selectedIds: Long): Observable<List<Tag>>
  /**
   * Defaults live on the interface and overrides can't redeclare them; offset and limit stay
   * required.
   */
  fun getPage(selectedIds: List<Long> = emptyList(), offset: Int, limit: Int, name: String? = null,
              sortOrder: SortOrder? = null, flag: Int? = null): Single<List<Tag>>

  enum class SortOrder(val value: String) {
    POPULAR("popular"),
    NEW("new"),
    SUBSCRIBED("subscribed"),
    BY_GROUP("by_group")
  }
}
