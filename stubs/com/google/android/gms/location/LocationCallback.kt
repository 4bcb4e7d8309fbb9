// Stand-in for Play services' LocationCallback (play-services-location).
package com.google.android.gms.location

/**
 * Lacks onLocationAvailability, which the real LocationCallback also offers.
 */
abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
