package com.pririlin.ui.video

import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.pririlin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class F14PlayVideoTest {

    private fun show(uri: String): PlayerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VideoPlayerFragment(uri)).commitNow()
        ShadowLooper.idleMainLooper()
        return activity.findViewById<PlayerView>(R.id.playerView)!!
    }

    @Test
    fun aProgressiveVideoIsPlayedInALoop() {
        val player = show("https://media.example/videos/clip.mp4").player
        assertNotNull(player)
        assertTrue(player!!.playWhenReady)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
    }

    @Test
    fun anUnsupportedFormatShowsTheMessage() {
        val view = show("https://media.example/videos/live.m3u8")
        assertNull(view.player)
        assertEquals("This video format is not supported", ShadowToast.getTextOfLatestToast())
    }
}
