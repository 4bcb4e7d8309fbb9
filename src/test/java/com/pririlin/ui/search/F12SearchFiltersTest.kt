package com.pririlin.ui.search

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.pririlin.data.model.DateRequest
import com.pririlin.data.model.FeedDataSource
import com.pririlin.data.model.SearchRequest
import com.pririlin.data.repository.UserRepository2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** F12: a search posts its trimmed text as the results' search filter; a chosen date becomes a date filter. */
@RunWith(RobolectricTestRunner::class)
class F12SearchFiltersTest {

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
        override fun getLifecycle() = registry
    }

    @Test
    fun searchTextAndDateBecomeResultFilters() {
        val filters = mutableListOf<FeedDataSource>()
        val unusedUsers = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(UserRepository2::class.java)) { _, _, _ -> null } as UserRepository2
        val search = SearchViewModel2(unusedUsers)
        search.observeFilter(owner, Observer { filters.add(it) })
        search.search("  guitar lessons ")
        val date = DateFilterModel()
        date.observeFilter(owner, Observer { if (it != null) filters.add(it) })
        date.dateLiveData().value = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 5) }
        date.clearDate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("guitar lessons", (filters[0] as SearchRequest).query)
        assertEquals("2026-03-05", (filters[1] as DateRequest).dateString)
        assertEquals(2, filters.size)
    }
}
