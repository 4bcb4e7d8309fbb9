// Stand-in for Play services' FusedLocationProviderClient (play-services-location): answers from
// the platform LocationManager (GPS and network providers), the newest fix first.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(context: Context) {

    private val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    private fun providers() = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .filter { manager.allProviders.contains(it) }

    val lastLocation: Task<Location?>
        get() = Tasks.forResult(providers().mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) = callback.onLocationResult(LocationResult(listOf(location)))
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        removeLocationUpdates(callback)
        listeners[callback] = listener
        providers().forEach {
            // Priority and interval are ignored here, and only fastestInterval sets the minimum
            // time; a null looper gets the main looper, where the real client calls back on the
            // calling thread.
            manager.requestLocationUpdates(it, request.fastestInterval, 0f, listener, looper ?: Looper.getMainLooper())
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}
