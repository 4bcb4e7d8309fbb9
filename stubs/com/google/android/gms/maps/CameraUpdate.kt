// Stand-in for Google Maps' CameraUpdate (play-services-maps): a camera target and zoom to apply.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)
