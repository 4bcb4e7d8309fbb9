/*
 * Opens the map picker with both location permissions granted and location switched on, and passes
 * a starting LatLng extra. It then checks that pressing select finishes with RESULT_OK and returns
 * a point under the same extra key. The returned point equals the given one because nothing moves
 * the map between setup and the click.
 */
package com.pririlin.ui.querycreation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.ui.querycreation.maps.QueryCreationMapsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** F3: with location on and permitted, the map centres on the given point and "select" returns the map's centre. */
@RunWith(RobolectricTestRunner::class)
class F3PickPointTest {

    @Test
    fun selectReturnsTheCentre() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted and the provider enabled before setup, so the activity's startup
        // checks already see them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val intent = Intent(app, QueryCreationMapsActivity::class.java)
            .putExtra(QueryCreationMapsActivity.EXTRA_KEY_LAT_LNG, LatLng(56.95, 24.1))
        val activity = Robolectric.buildActivity(QueryCreationMapsActivity::class.java, intent).setup().get()
        // idleMainLooper runs the posted main-thread work, so the select button's enabled state is
        // settled before it is read.
        ShadowLooper.idleMainLooper()

        val select = activity.findViewById<View>(R.id.btnSelectLocation)!!
        assertEquals(true, select.isEnabled)
        select.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getParcelableExtra<LatLng>(QueryCreationMapsActivity.EXTRA_KEY_LAT_LNG)!!
        // The 0.001 tolerance allows for rounding of the coordinates on their way through the map.
        assertEquals(56.95, picked.latitude, 0.001)
        assertEquals(24.1, picked.longitude, 0.001)
    }
}
