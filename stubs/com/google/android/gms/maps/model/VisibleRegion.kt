// Stand-in for Google Maps' VisibleRegion (play-services-maps): the area the camera shows.
package com.google.android.gms.maps.model

/**
 * Carries only latLngBounds; the real VisibleRegion also gives the corner points nearLeft,
 * nearRight, farLeft and farRight.
 */
class VisibleRegion(@JvmField val latLngBounds: LatLngBounds)
