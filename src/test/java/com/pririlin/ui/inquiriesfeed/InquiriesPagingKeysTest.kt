package com.pririlin.ui.inquiriesfeed

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.TagsRepository
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

/** D1 paging rule: pages are numbered from 1, a short page ends the list, tags get their subscription state. */
class InquiriesPagingKeysTest {

    private val requested = mutableListOf<Pair<Int, Int>>()
    private var pageSizes = mutableListOf<Int>()

    private fun inquiry(id: Long) = ActionResult(id, emptyList(), "d$id", emptyList(), Tag(id = 7L, isSelected = false),
        false, false, false, false, "city", null, null, CommentAuthor(1, "a", null), emptyList(), "link", Date(), Date())

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args ?: arrayOf()) } as T

    private val source = InquiriesDataSource(
        fake<InquiriesRepository> { name, args ->
            assertEquals("getTopics", name)
            requested += (args[0] as Int) to (args[1] as Int)
            Single.just((1..pageSizes.removeAt(0)).map { inquiry(it.toLong()) })
        },
        fake<TagsRepository> { name, _ -> assertEquals("isPageLoaded", name); true },
        null)

    @Test
    fun fullPageGivesNextKeyAndShortPageEndsTheList() {
        pageSizes = mutableListOf(20, 5)
        var next: Int? = null
        var loaded: List<ActionResult> = emptyList()
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), object : PageKeyedDataSource.LoadInitialCallback<Int, ActionResult>() {
            override fun onResult(data: List<ActionResult>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<ActionResult>, previousPageKey: Int?, nextPageKey: Int?) { loaded = data; next = nextPageKey }
        })
        assertEquals(2, next)
        assertTrue(loaded.all { it.tag.isSelected == true })
        var after: Int? = -1
        source.loadAfter(PageKeyedDataSource.LoadParams(next!!, 20), object : PageKeyedDataSource.LoadCallback<Int, ActionResult>() {
            override fun onResult(data: List<ActionResult>, adjacentPageKey: Int?) { after = adjacentPageKey }
        })
        assertNull(after)
        assertEquals(listOf(1 to 20, 2 to 20), requested)
    }
}
