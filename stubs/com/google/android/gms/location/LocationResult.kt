// Stand-in for Play services' LocationResult (play-services-location): the fixes of one update.
package com.google.android.gms.location

import android.location.Location

class LocationResult internal constructor(val locations: List<Location>) {
    val lastLocation: Location?
        get() = locations.lastOrNull()
}
