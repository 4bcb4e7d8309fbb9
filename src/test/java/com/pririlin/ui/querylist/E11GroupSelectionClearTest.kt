package com.pririlin.ui.querylist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.pririlin.ui.querylist.feed.SelectionViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** E11: closing the groups drawer after a change fires the clear signal the feed reloads on. */
@RunWith(RobolectricTestRunner::class)
class E11GroupSelectionClearTest {

    @Test
    fun drawerCloseSignalsOnlyWhenAGroupChangeIsPending() {
        val vm = SelectionViewModel()
        val signals = mutableListOf<Boolean>()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
            override fun getLifecycle() = registry
        }
        vm.observeClearSignal(owner, Observer { signals.add(it) })
        vm.onDrawerClosed()
        vm.selectGroup(7L, "Music")
        vm.selectGroup(7L, "Music")
        vm.onDrawerClosed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Boolean>(), signals)

        vm.selectGroup(7L, "Music")
        vm.onDrawerClosed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), signals)
    }
}
