package com.pririlin.ui.query

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.pririlin.data.domain.model.Query2
import com.pririlin.data.repository.QueriesRepository
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** F5: the details screen's model loads the query, shares its link, and reports a hidden query as removed on close. */
@RunWith(RobolectricTestRunner::class)
class F5QueryDetailsTest {

    private val calls = ArrayList<String>()
    private fun query(active: Boolean) = Query2(id = 9, description = "Need a plumber", moreInquiriesWithSameTag = false,
        latitude = null, longitude = null, sharingLink = "https://api.service.example/inquiries/9", isActive = active)
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(QueriesRepository::class.java)) { _, method, args ->
        calls.add(method.name + args.toList())
        when (method.name) {
            "getMedia" -> Single.just(query(true))
            "setMediaFlag" -> Single.just(query(args[1] as Boolean))
            else -> throw UnsupportedOperationException(method.name)
        }
    } as QueriesRepository

    @Before
    fun setUp() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun loadShareHideAndClose() {
        val model = QueryDetailsViewModel(9, repository)
        val events = ArrayList<QueryDetailsEvent>()
        model.observeQueryEvent(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), Observer { events.add(it) })
        ShadowLooper.idleMainLooper()
        assertEquals("getMedia[9]", calls.single())

        model.shareQueryLink()
        assertEquals("https://api.service.example/inquiries/9", model.attachmentsSaved.value)

        model.hideQuery()
        ShadowLooper.idleMainLooper()
        assertEquals("setMediaFlag[9, false]", calls.last())
        model.onClose()
        assertEquals(listOf(QueryDetailsEvent.SHOW_LOADING, QueryDetailsEvent.HIDE_LOADING, QueryDetailsEvent.ON_REMOVED), events)
    }
}
