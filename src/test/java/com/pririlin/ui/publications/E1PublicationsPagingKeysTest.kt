package com.pririlin.ui.publications

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.inquiry.InquiryInfo
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.ui.publications.paging.PublicationsPagingDataSource
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

/** E1: publication pages are keyed by page number; a short page ends the feed; the tag flag follows the local subscription. */
class E1PublicationsPagingKeysTest {

    private val asked = mutableListOf<InquiryInfo>()

    private fun publication(id: Long) = Publication(id, mutableListOf(), 0, mutableListOf(), Date(), "", true, false, false,
        null, null, 0, 1, "Riga", false, "link", Tag(id = 5, name = "cars"), CommentAuthor(1, "Ann", null), null)

    private fun source(type: Int, sizes: List<Int>): PublicationsPagingDataSource {
        var call = 0
        val publications = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PublicationsRepository::class.java)) { _, _, args ->
            asked += args[0] as InquiryInfo
            Single.just((1..sizes[call++]).map { publication(it.toLong()) })
        } as PublicationsRepository
        val tags = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TagsRepository::class.java)) { _, _, _ -> true } as TagsRepository
        return PublicationsPagingDataSource(type, 42, "bikes", publications, tags, null)
    }

    @Test
    fun fullPagesGiveTheNextKeyAndAShortPageEndsTheFeed() {
        val source = source(4, listOf(20, 7))
        var next: Int? = -1
        var loaded: List<Publication> = emptyList()
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), object : PageKeyedDataSource.LoadInitialCallback<Int, Publication>() {
            override fun onResult(data: List<Publication>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<Publication>, previousPageKey: Int?, nextPageKey: Int?) { next = nextPageKey; loaded = data }
        })
        assertEquals(2, next)
        assertTrue(loaded.all { it.tag.isSelected == true })
        source.loadAfter(PageKeyedDataSource.LoadParams(2, 20), object : PageKeyedDataSource.LoadCallback<Int, Publication>() {
            override fun onResult(data: List<Publication>, adjacentPageKey: Int?) { next = adjacentPageKey }
        })
        assertNull(next)
        assertEquals(listOf(1, 2), asked.map { it.extras["page"] })
        assertEquals(4, asked[0].level)
        assertEquals(42L, asked[0].timestamp)
    }
}
