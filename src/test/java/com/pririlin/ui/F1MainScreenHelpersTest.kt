package com.pririlin.ui

import androidx.lifecycle.Observer
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.conversation.ResumedOwner
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.querylist.feed.SelectionViewModel
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** F1: the main screen learns the signed-in user; closing the groups drawer after a change reloads the feeds, a switch made twice does not. */
@RunWith(RobolectricTestRunner::class)
class F1MainScreenHelpersTest {

    @Test
    fun currentUserReachesTheScreen() {
        val me = User(7, "Ann", null, null, null, 0, null, null, null, null, null, false, null, "0",
            null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        val users = Proxy.newProxyInstance(UserRepository2::class.java.classLoader, arrayOf(UserRepository2::class.java)) { _, m, _ ->
            if (m.name == "getCurrentUser") Single.just(me) else throw UnsupportedOperationException(m.name)
        } as UserRepository2
        val preferences = AppPreferences(users)
        var seen: UserInfo? = null
        preferences.observeUser(ResumedOwner(), Observer { seen = it })
        awaitMain { seen != null }
        assertEquals(7L, seen!!.id)
        assertEquals(me, (preferences.currentUser.value as Resource.Success).value)
    }

    @Test
    fun drawerChangeReloadsOnClose() {
        val selection = SelectionViewModel()
        val signals = mutableListOf<Boolean>()
        selection.observeClearSignal(ResumedOwner(), Observer { signals.add(it) })
        selection.selectGroup(1L, "Home")
        selection.selectGroup(1L, "Home")
        selection.onDrawerClosed()
        awaitMain { true }
        assertEquals(emptyList<Boolean>(), signals)
        selection.selectGroup(2L, "Work")
        selection.onDrawerClosed()
        awaitMain { signals.isNotEmpty() }
        assertEquals(listOf(true), signals)
    }
}
