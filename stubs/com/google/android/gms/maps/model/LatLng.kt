// Stand-in for Google Maps' LatLng (play-services-maps): a point in degrees, parcelable so it can
// travel in an Intent extra.
package com.google.android.gms.maps.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Keeps both values as given, whereas the real LatLng clamps latitude to ±90 and wraps longitude
 * into -180..180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(source: Parcel) = LatLng(source.readDouble(), source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}
