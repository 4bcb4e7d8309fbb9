// Stand-in for Google Maps' GoogleMap (play-services-maps): keeps the camera position (target and
// zoom) and answers the visible area for it as a Web Mercator map of a 360 x 640 dp view would;
// nothing is drawn.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.pow

class GoogleMap internal constructor() {

    var cameraTarget = LatLng(0.0, 0.0)
        private set
    var cameraZoom = 2f
        private set

    val uiSettings = UiSettings()

    val projection: Projection
        get() = Projection(this)

    var isMyLocationEnabled = false

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
        cameraZoom = update.zoom
    }

    /** Removes what was added to the map; this stand-in adds nothing, so there is nothing to remove. */
    fun clear() {}

    internal fun visibleBounds(): LatLngBounds {
        // 256 dp of map show 360 degrees of longitude at zoom 0, half as many at each further zoom.
        val degreesPerDp = 360.0 / 256.0 / 2.0.pow(cameraZoom.toDouble())
        val halfWidth = 180.0 * degreesPerDp
        // Latitude is spread evenly over the height here, whereas a real Mercator map shows fewer
        // degrees of latitude per dp away from the equator.
        val halfHeight = 320.0 * degreesPerDp
        return LatLngBounds(
            LatLng((cameraTarget.latitude - halfHeight).coerceAtLeast(-85.0), cameraTarget.longitude - halfWidth),
            LatLng((cameraTarget.latitude + halfHeight).coerceAtMost(85.0), cameraTarget.longitude + halfWidth)
        )
    }
}
