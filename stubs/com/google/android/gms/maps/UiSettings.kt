// Stand-in for Google Maps' UiSettings (play-services-maps): the map's control switches, kept as
// plain flags (nothing is drawn).
package com.google.android.gms.maps

/**
 * Holds only three of the real switches; zoom controls and gesture settings are missing.
 */
class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
    var isCompassEnabled = true
    var isMapToolbarEnabled = true
}
