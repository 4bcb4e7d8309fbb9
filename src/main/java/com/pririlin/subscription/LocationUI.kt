/*
 * Immutable holder for a location's id, name and coordinates, all nullable, with a toString that
 * lists each field.
 */
package com.pririlin.subscription

data class LocationUI(
        val locationId: Long? = null,
        val locationName: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null

) {

    override fun toString(): String {
        return "LocationUI(id=$locationId, name=$locationName, latitude=$latitude, longitude=$longitude)"
    }


}
