// Stand-in for Play services' LocationServices (play-services-location).
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
