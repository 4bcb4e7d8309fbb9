package com.pririlin.data.domain.model

data class LocationDomain(val id: Long, val name: String) {
    companion object {
        /**
         * Used when a user has no location; its id is -1.
         */
        val empty = LocationDomain(-1, "")
    }
}
