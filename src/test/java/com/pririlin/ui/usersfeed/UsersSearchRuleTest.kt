/*
 * Drives the feed's ImageLoader with a UserRepository2 proxy that records the name passed to every
 * fetchUsersFeed call and answers with an empty list. The computation scheduler is replaced by a
 * TestScheduler, so timed waits run only when the test advances virtual time. The main looper is
 * idled after each advance so the result reaches observers.
 */
package com.pririlin.ui.usersfeed

import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** F11: the users feed asks for a name once typing pauses, for names of at least three letters (trimmed) or none. */
@RunWith(RobolectricTestRunner::class)
class UsersSearchRuleTest {

    /**
     * Polling with a timeout lets the test either wait for a request or show that none came.
     */
    private val names = LinkedBlockingQueue<String>()
    /**
     * Only fetchUsersFeed is expected here; args[1] is the name being searched.
     */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserRepository2::class.java)) { _, method, args ->
        if (method.name != "fetchUsersFeed") throw UnsupportedOperationException(method.name)
        names.add(args[1] as String)
        Single.just(emptyList<UserFeed>())
    } as UserRepository2

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun shortNamesAreNotSearched() {
        val time = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val viewModel = ImageLoader(repository)
        // Observing pagedList starts the first load, which searches with the empty name.
        viewModel.pagedList.observeForever { }
        assertEquals("", names.poll(5, TimeUnit.SECONDS))

        viewModel.search("ab")
        // Advances virtual time by 400 ms, the pause after typing as this test sets it; no real
        // time passes.
        time.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper()
        // A two-letter name must cause no request within a whole second.
        assertNull(names.poll(1, TimeUnit.SECONDS))

        viewModel.search(" anna ")
        time.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper()
        // Spaces around the name are trimmed before it is searched.
        assertEquals("anna", names.poll(5, TimeUnit.SECONDS))
    }
}
