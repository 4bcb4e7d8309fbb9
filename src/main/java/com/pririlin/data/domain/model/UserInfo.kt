/*
 * Read-only view of user identity fields, with one shared blank instance.
 */
package com.pririlin.data.domain.model

interface UserInfo {
    val id: Long?
    val title: String?
    val subtitle: String?
    val location: City?

    companion object {
        // Every field stays null, and UserInfo exposes them only as vals.
        private val EMPTY = object : UserInfo {
            override var id: Long? = null
            override var title: String? = null
            override var subtitle: String? = null
            override var location: City? = null
        }

        // Each call returns the same EMPTY object.
        fun empty(): UserInfo {
            return EMPTY
        }
    }
}
