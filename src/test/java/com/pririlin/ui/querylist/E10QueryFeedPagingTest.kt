/*
 * Checks QueryListDataSource paging with reflection Proxy repositories in place of the network.
 * The queries proxy records each LabelRequest and answers a full page for page 1 and a single item
 * for any other page; ids are page times 10 plus position, and each tag id is its position. The
 * tags proxy reports only tag 2 as loaded, which the source shows as isSelected. The test loads
 * the initial page, then loads the next page with the key that came back.
 */
package com.pririlin.ui.querylist

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.api.GroupApi
import com.pririlin.data.domain.model.Query2
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.model.GroupFeedDataSource
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.subscription.QueryLive
import com.pririlin.ui.querylist.paging.QueryListDataSource
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** E10: the group feed asks page 1 then 2 with its group filter, ends on a short page, and marks subscribed tags. */
@RunWith(RobolectricTestRunner::class)
class E10QueryFeedPagingTest {

    private val requests = mutableListOf<GroupApi.LabelRequest>()

    private val queries = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(QueriesRepository::class.java)) { _, m, args ->
        check(m.name == "getQueries")
        val request = args[0] as GroupApi.LabelRequest
        requests += request
        // With perPage 2, page 1 gives ids 11 and 12 and page 2 gives only 21, a short page.
        val count = if (request.page == 1) request.perPage else 1
        Single.just((1..count).map { Query2(id = request.page * 10L + it, tag = Tag(id = it.toLong()), moreInquiriesWithSameTag = false, latitude = null, longitude = null) })
    } as QueriesRepository

    private val tags = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TagsRepository::class.java)) { _, m, args ->
        check(m.name == "isPageLoaded")
        // isPageLoaded is true only for tag id 2, so the first page's tags read false, then true.
        args[0] == 2L
    } as TagsRepository

    @Test
    fun groupFeedPagesUntilAShortPage() {
        val group = GroupFeedDataSource(7L)
        val source = QueryListDataSource(queries, tags, CompositeDisposable(), arrayOf<FeedDataSource>(group))
        var first: List<QueryLive> = emptyList()
        var next: QueryListDataSource.QueryListParams? = null
        // LoadInitialParams(2, false) asks for 2 items with no placeholders; the overload with
        // position and total count does nothing, and the other overload records the data and the
        // next key.
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(2, false), object : PageKeyedDataSource.LoadInitialCallback<QueryListDataSource.QueryListParams, QueryLive>() {
            override fun onResult(data: List<QueryLive>, position: Int, totalCount: Int, previousPageKey: QueryListDataSource.QueryListParams?, nextPageKey: QueryListDataSource.QueryListParams?) = Unit
            override fun onResult(data: List<QueryLive>, previousPageKey: QueryListDataSource.QueryListParams?, nextPageKey: QueryListDataSource.QueryListParams?) {
                first = data; next = nextPageKey
            }
        })
        assertEquals(listOf(11L, 12L), first.map { it.id })
        assertEquals(listOf(false, true), first.map { it.tag.value?.isSelected })
        // The next key must carry page 2 after a full first page.
        assertEquals(2, next!!.page)

        var second: List<QueryLive> = emptyList()
        source.loadAfter(PageKeyedDataSource.LoadParams(next!!, 2), object : PageKeyedDataSource.LoadCallback<QueryListDataSource.QueryListParams, QueryLive>() {
            override fun onResult(data: List<QueryLive>, adjacentPageKey: QueryListDataSource.QueryListParams?) { second = data }
        })
        assertEquals(listOf(21L), second.map { it.id })
        // The order of pages asked is checked, as well as the group filter travelling with the
        // page 2 request.
        assertEquals(listOf(1, 2), requests.map { it.page })
        assertEquals(listOf(group), requests[1].labels!!.toList())
        // No request may use a perPage other than 2.
        assertNull(requests.firstOrNull { it.perPage != 2 })
    }
}
