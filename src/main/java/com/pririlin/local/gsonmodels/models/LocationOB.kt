/*
 * Holds a location's mutable id, defaulting to 0, and optional name.
 */
package com.pririlin.local.gsonmodels.models

class LocationOB(
    var id: Long = 0,
    val name: String? = null
)
