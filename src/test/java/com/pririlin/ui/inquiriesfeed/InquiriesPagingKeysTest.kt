/*
 * Unit tests for two page-keyed paging sources, driven with hand-made callbacks instead of a
 * PagedList. Repositories are replaced by java.lang.reflect.Proxy fakes that hand every call to a
 * lambda. The inquiry fake records each requested page and size and answers with the next length
 * taken from pageSizes. Each test calls loadInitial, takes the next key from its callback and
 * passes it to loadAfter, then checks the keys and the recorded requests.
 */
package com.pririlin.ui.inquiriesfeed

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.inquirycreation.tags.TagsDataSource
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

/** D1 paging rule: pages are numbered from 1, a short page ends the list, tags get their subscription state. */
class InquiriesPagingKeysTest {

    /**
     * Page and size of each call to the inquiry repository, in call order.
     */
    private val requested = mutableListOf<Pair<Int, Int>>()
    /**
     * Lengths of the pages the fake answers with, consumed from the front. A call beyond the list
     * throws, so an extra request fails the test.
     */
    private var pageSizes = mutableListOf<Int>()

    /**
     * Every fake inquiry's tag starts unselected, so a selected tag after loading shows the source
     * set it.
     */
    private fun inquiry(id: Long) = ActionResult(id, emptyList(), "d$id", emptyList(), Tag(id = 7L, isSelected = false),
        false, false, false, false, "city", null, null, CommentAuthor(1, "a", null), emptyList(), "link", Date(), Date())

    /**
     * Every interface call, toString and equals included, reaches [answer] with the method's name,
     * and a call without arguments gets an empty array instead of null.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: arrayOf()) } as T

    /**
     * The tags fake is the only TagsRepository here; any call other than isPageLoaded fails its
     * name assertion.
     */
    private val source = InquiriesDataSource(
        fake<InquiriesRepository> { _, args ->
            requested += (args[0] as Int) to (args[1] as Int)
            // The fake ignores the method name and reads the first two arguments as page and size.
            // It answers with ids 1..n, so the page's length alone decides whether the list goes
            // on.
            Single.just((1..pageSizes.removeAt(0)).map { inquiry(it.toLong()) })
        },
        fake<TagsRepository> { name, _ -> assertEquals("isPageLoaded", name); true },
        null)

    @Test
    fun fullPageGivesNextKeyAndShortPageEndsTheList() {
        // 20 equals the requested size, so the first page counts as full; 5 is short.
        pageSizes = mutableListOf(20, 5)
        var next: Int? = null
        var loaded: List<ActionResult> = emptyList()
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), object : PageKeyedDataSource.LoadInitialCallback<Int, ActionResult>() {
            override fun onResult(data: List<ActionResult>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<ActionResult>, previousPageKey: Int?, nextPageKey: Int?) { loaded = data; next = nextPageKey }
        })
        // Pages start at 1, so a full first page gives next key 2.
        assertEquals(2, next)
        // isPageLoaded answers true, and that answer must reach each row's tag, which started as
        // false.
        assertTrue(loaded.all { it.tag.isSelected == true })
        // Starts at -1 so that the assertNull below proves the callback ran and passed null.
        var after: Int? = -1
        source.loadAfter(PageKeyedDataSource.LoadParams(next!!, 20), object : PageKeyedDataSource.LoadCallback<Int, ActionResult>() {
            override fun onResult(data: List<ActionResult>, adjacentPageKey: Int?) { after = adjacentPageKey }
        })
        // The 5-row page is shorter than 20, so there is no next key.
        assertNull(after)
        // Both pages were requested with size 20, as pages 1 and 2.
        assertEquals(listOf(1 to 20, 2 to 20), requested)
    }

    @Test
    fun tagPagesOfTheChosenGroupStartAtOne() {
        val asked = mutableListOf<List<Any?>>()
        // The fake answers page 1 with 40 tags, a full page for size 40, and any other page with
        // 3, a short one.
        val factory = TagsDataSource(5L, fake<TagsRepository> { name, args ->
            assertEquals("getPage", name)
            // Only the first four arguments are kept: the group list, the page, the size and a
            // null.
            asked += args.take(4)
            Single.just(List(if (args[1] == 1) 40 else 3) { Tag(id = it.toLong()) })
        }, null)
        // create() gives the data source for group 5, and the cast is unchecked.
        val source = factory.create() as PageKeyedDataSource<Int, Tag>
        var next: Int? = null
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(40, false), object : PageKeyedDataSource.LoadInitialCallback<Int, Tag>() {
            override fun onResult(data: List<Tag>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<Tag>, previousPageKey: Int?, nextPageKey: Int?) { next = nextPageKey }
        })
        var after: Int? = -1
        source.loadAfter(PageKeyedDataSource.LoadParams(next!!, 40), object : PageKeyedDataSource.LoadCallback<Int, Tag>() {
            override fun onResult(data: List<Tag>, adjacentPageKey: Int?) { after = adjacentPageKey }
        })
        // Both calls carry group 5 in a list, pages 1 then 2, size 40 and a null.
        assertEquals(listOf(listOf(listOf(5L), 1, 40, null), listOf(listOf(5L), 2, 40, null)), asked)
        assertNull(after)
    }
}
