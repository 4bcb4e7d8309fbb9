/*
 * Holds a user group's id, name, SVG icon URL, position and user count.
 */
package com.pririlin.local.gsonmodels.models

class UserGroupOB(
    var id: Long? = null,
    val name: String? = null,
    val iconUrlSvg: String? = null,
    val position: Int?,
    val usersCount: Int?,
)
