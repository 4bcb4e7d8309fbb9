package com.pririlin.ui.profile

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.repository.MediaRepository
import com.pririlin.ui.profile.details.gallery.UserPhotosDataSource
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy

/** C5: the gallery asks for pages 1, 2, ... and stops after a short page. */
class GalleryPagingKeysTest {

    private val requestedPages = mutableListOf<Int?>()

    private fun source(photosPerPage: Int) = UserPhotosDataSource(7L, Proxy.newProxyInstance(
        MediaRepository::class.java.classLoader, arrayOf(MediaRepository::class.java)
    ) { _, method, args ->
        require(method.name == "getAuthHistory" && args[0] == 7L)
        requestedPages.add(args[1] as Int?)
        Single.just(List(photosPerPage) { UserPhoto(it.toLong(), null, "u$it") })
    } as MediaRepository)

    private class Keys : PageKeyedDataSource.LoadInitialCallback<Int, UserPhoto>() {
        var next: Int? = -1
        override fun onResult(data: MutableList<UserPhoto>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) { next = nextPageKey }
        override fun onResult(data: MutableList<UserPhoto>, previousPageKey: Int?, nextPageKey: Int?) { next = nextPageKey }
    }

    @Test
    fun fullFirstPageOffersTheSecond() {
        val keys = Keys()
        source(20).loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), keys)
        assertEquals(listOf<Int?>(1), requestedPages)
        assertEquals(2, keys.next)
    }

    @Test
    fun shortFirstPageEndsPaging() {
        val keys = Keys()
        source(3).loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), keys)
        assertNull(keys.next)
    }
}
