// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

/**
 * Offers only newLatLngZoom, not the real factory's other updates such as newLatLng, zoomTo or
 * newLatLngBounds.
 */
object CameraUpdateFactory {

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
