/*
 * The first test seeds a post with one video attachment through StandIn, opens
 * PublicationDetailsActivity for its id and waits for the description. It then taps the preview
 * and checks that the player fragment's ExoPlayer is set to start at once and repeat all. The
 * second test hosts VideoPlayerFragment alone with an HLS playlist URL. It checks that the
 * PlayerView gets no player and that a toast reports the format as unsupported.
 */
package com.pririlin.ui.video

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.details.PublicationDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class F14PlayVideoTest {

    /** F14: tapping a publication's video on its details screen plays the video full screen, in a loop. */
    @Test
    fun aPublicationsVideoIsPlayedInALoop() {
        val (author, _) = StandIn.register("Skater")
        val stamp = System.nanoTime()
        val tag = StandIn.call(author, "POST", "api/v1/tags", """{"name":"skate$stamp","group_id":3}""").getAsJsonObject("tag")["id"]
        // Built from the pririlin.api.url system property, so the attachment URL points at the
        // same server the test data uses.
        val video = System.getProperty("pririlin.api.url") + "files/f14/$stamp.mp4"
        val post = StandIn.call(author, "POST", "api/v1/posts", """{"description":"Kickflip $stamp","tag_id":$tag,"attachments":[{"url":"$video"}]}""")
            .getAsJsonObject("post")["id"].asLong
        StandIn.signInApp("Viewer")

        // The post id goes in under the details screen's EXTRA_KEY_QUERY_ID constant.
        val intent = Intent(RuntimeEnvironment.getApplication(), PublicationDetailsActivity::class.java)
            .putExtra(PublicationDetailsActivity.EXTRA_KEY_QUERY_ID, post)
        val activity = Robolectric.buildActivity(PublicationDetailsActivity::class.java, intent).setup().get()
        // Waiting for the description ensures the post has loaded before the preview is tapped.
        awaitMain { "Kickflip $stamp" in StandIn.texts(activity) }
        activity.findViewById<View>(R.id.ivPublicationPreviewImage)!!.performClick()
        // The player fragment is looked for in android.R.id.content, above the details screen's
        // own views.
        awaitMain { activity.supportFragmentManager.findFragmentById(android.R.id.content) is VideoPlayerFragment }
        // The two !! fail if the PlayerView is missing or no player was attached to it.
        val player = activity.findViewById<PlayerView>(R.id.playerView)!!.player!!
        // playWhenReady means playback starts by itself once the player is ready; REPEAT_MODE_ALL
        // loops the video.
        assertTrue(player.playWhenReady)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
    }

    /** The player's own check: a stream format it does not play shows the message and no player. */
    @Test
    fun anUnsupportedFormatShowsTheMessage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The .m3u8 URL, an HLS playlist, is handed straight to the fragment's constructor.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VideoPlayerFragment("https://media.example/videos/live.m3u8")).commitNow()
        // Runs the posted main-thread work, so the fragment's format check and its toast have
        // already happened.
        ShadowLooper.idleMainLooper()
        // The PlayerView exists but must have no player attached.
        assertNull(activity.findViewById<PlayerView>(R.id.playerView)!!.player)
        assertEquals("This video format is not supported", ShadowToast.getTextOfLatestToast())
    }
}
