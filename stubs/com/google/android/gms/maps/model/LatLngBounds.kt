// Stand-in for Google Maps' LatLngBounds (play-services-maps): the south-west and north-east
// corners of an area and its centre.
package com.google.android.gms.maps.model

/**
 * Makes no check that the south-west latitude is not above the north-east one, which the real
 * LatLngBounds throws on.
 */
data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {

    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)
}
