/*
 * Mutable group record; position and usersCount are the only non-null fields.
 */
package com.pririlin.data.domain.model

data class UserGroup(
    var id: Long?,
    var name: String?,
    var iconUrlSvg: String?,
    var position: Int,
    var usersCount: Int,
)
