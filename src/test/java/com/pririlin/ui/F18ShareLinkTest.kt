package com.pririlin.ui

import android.app.Activity
import android.content.Intent
import com.pririlin.shareLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F18: sharing a link offers the system's share sheet with the link as plain text. */
@RunWith(RobolectricTestRunner::class)
class F18ShareLinkTest {
    @Test
    fun linkGoesToTheShareSheet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.shareLink("https://example.com/i/1")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("https://example.com/i/1", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
