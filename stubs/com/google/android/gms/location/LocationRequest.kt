// Stand-in for Play services' LocationRequest (play-services-location): how often and how
// precisely updates are wanted.
package com.google.android.gms.location

class LocationRequest private constructor() {
    var interval = 3_600_000L
    var fastestInterval = 600_000L
    var priority = PRIORITY_BALANCED_POWER_ACCURACY

    /**
     * Only two of the real priorities are defined; PRIORITY_LOW_POWER and PRIORITY_NO_POWER are
     * missing.
     */
    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create() = LocationRequest()
    }
}
