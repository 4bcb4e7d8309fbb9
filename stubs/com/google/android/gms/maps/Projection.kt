// Stand-in for Google Maps' Projection (play-services-maps): reads the visible region of its map.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.VisibleRegion

/**
 * Only visibleRegion is offered; the real Projection also converts between screen points and
 * LatLng.
 */
class Projection internal constructor(private val map: GoogleMap) {

    val visibleRegion: VisibleRegion
        get() = VisibleRegion(map.visibleBounds())
}
