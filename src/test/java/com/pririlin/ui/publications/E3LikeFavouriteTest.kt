package com.pririlin.ui.publications

import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.PublicationUI
import com.pririlin.ui.publications.feed.PublicationsViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Date

/** E3: a like or favourite in the feed shows the toggled publication at once, blocks that action until refreshed, and sends the request. */
@RunWith(RobolectricTestRunner::class)
class E3LikeFavouriteTest {

    private val sent = mutableListOf<String>()

    private inline fun <reified T> repository(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            when (m.returnType) {
                Completable::class.java -> Completable.fromAction { sent += m.name }
                Observable::class.java -> Observable.never<Any>()
                Single::class.java -> Single.never<Any>()
                else -> null
            }
        } as T

    @Test
    fun likeAndFavouriteToggleOptimistically() {
        val vm = PublicationsViewModel(1, 42, repository<PublicationsRepository>(), repository<UserRepository2>(), repository<TagsRepository>())
        val shown = mutableListOf<PublicationUI>()
        vm.publicationEvent.observeForever { shown += it }
        val publication = Publication(7, mutableListOf(), 3, mutableListOf(), Date(), "", true, false, false,
            null, null, 0, 1, "Riga", false, "link", Tag(id = 5, name = "cars"), CommentAuthor(1, "Ann", null), null)

        vm.togglePinned(PublicationUI(publication, false))
        vm.toggleRead(PublicationUI(publication, false))

        assertEquals(listOf(true, false), shown.map { it.nestedPublication.isLiked })
        assertEquals(listOf(false, true), shown.map { it.nestedPublication.isFavorited })
        assertEquals(listOf(false, true), shown.map { it.isLikeAvailable })
        assertEquals(listOf(true, false), shown.map { it.isFavoriteAvailable })
        assertEquals(listOf("likePublication", "addToFavorites"), sent)
    }
}
