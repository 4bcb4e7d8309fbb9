/*
 * Group with nullable id, name and SVG icon URL, plus position and user count.
 */
package com.pririlin.data.domain.model

data class Group2(
    val id: Long?,
    val name: String?,
    val iconUrlSvg: String?,
    val position: Int,
    val usersCount: Int
)
