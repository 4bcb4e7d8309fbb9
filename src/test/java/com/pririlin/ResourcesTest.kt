/*
 * Inflates dialog_progress and checks that ResourceIds.Id.tvProgressDialogMessage finds its text
 * view, so the constant and the layout's id agree.
 */
package com.pririlin

import android.view.LayoutInflater
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun layoutInflatesWithTheIdsResourceIdsHolds() {
        val view = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(R.layout.dialog_progress, null)
        // findViewById returns null, failing the test, if the constant differs from the layout's
        // id.
        assertNotNull(view.findViewById<TextView>(ResourceIds.Id.tvProgressDialogMessage))
    }
}
