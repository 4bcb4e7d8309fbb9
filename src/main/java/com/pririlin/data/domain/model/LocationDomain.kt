/*
 * A city as an id and a name; empty, with id -1, marks no city.
 */
package com.pririlin.data.domain.model

data class City(val id: Long, val name: String) {
    companion object {
        val empty = City(-1, "")
    }
}
