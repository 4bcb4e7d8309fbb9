/*
 * Opens the details screen for two posts, one with two image links and one with a video link, and
 * taps the preview on each. The details helper starts the screen with the post's id, waits until
 * the post's text shows, then clicks the preview. For the image post the test checks that the
 * scrolling gallery opens with one page per image. For the video post it checks that a player is
 * attached and set to play.
 */
package com.pririlin.ui.publications

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerView
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.details.PublicationDetailsActivity
import com.veinhorn.scrollgalleryview.ScrollGalleryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** E7: on the details screen, the preview of an image publication opens all its images full screen; that of a video publication plays the video. */
@RunWith(RobolectricTestRunner::class)
class E7AttachmentsTest {

    /**
     * Builds the details screen exactly as the E6 comments test does, from an intent that carries
     * the post id under EXTRA_KEY_QUERY_ID.
     */
    private fun details(post: Long, text: String): PublicationDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PublicationDetailsActivity::class.java)
            .putExtra(PublicationDetailsActivity.EXTRA_KEY_QUERY_ID, post)
        val activity = Robolectric.buildActivity(PublicationDetailsActivity::class.java, intent).setup().get()
        // Waiting for the text means the post has loaded, so the preview click acts on its
        // attachments.
        awaitMain { text in StandIn.texts(activity) }
        activity.findViewById<View>(R.id.ivPublicationPreviewImage)!!.performClick()
        return activity
    }

    @Test
    fun previewOpensTheImagesOrPlaysTheVideo() {
        val (author, _) = StandIn.register("Shooter")
        val tag = PublicationsKit.tag(author)
        // Each url becomes an object holding that url; joinToString's default comma separator
        // gives a valid JSON array, and with no urls the array is empty.
        fun post(text: String, vararg urls: String) = StandIn.call(author, "POST", "api/v1/posts",
            """{"description":"$text","tag_id":$tag,"attachments":[${urls.joinToString { """{"url":"$it"}""" }}]}""").getAsJsonObject("post")["id"].asLong
        val photos = post("Two photos", "https://media.example/a.jpg", "https://media.example/b.jpg")
        val clip = post("A clip", "https://media.example/clip.mp4")
        StandIn.signInApp("Viewer")

        val gallery = details(photos, "Two photos")
        awaitMain { gallery.findViewById<ScrollGalleryView>(R.id.scrollGalleryView)?.isShown == true }
        // The gallery view's first child is its pager, and the pager's adapter count is the number
        // of images shown.
        val pager = gallery.findViewById<ScrollGalleryView>(R.id.scrollGalleryView)!!.getChildAt(0) as ViewPager
        // Two image urls were posted, so the pager must hold two pages.
        assertEquals(2, pager.adapter!!.count)

        val video = details(clip, "A clip")
        // Polls until the view has a player attached.
        awaitMain { video.findViewById<PlayerView>(R.id.playerView)?.player != null }
        // playWhenReady true means playback starts as soon as the player is ready.
        assertTrue(video.findViewById<PlayerView>(R.id.playerView)!!.player!!.playWhenReady)
    }
}
