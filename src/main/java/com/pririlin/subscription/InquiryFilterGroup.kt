/*
 * Selectable group row, where isSelected is mutable so selection can be toggled without copying.
 */
package com.pririlin.subscription

data class InquiryFilterGroup(
    val id: Long,
    val name: String,
    val groupIconUrl: String,
    var isSelected: Boolean,
    val position: Int,
    val usersCount: Int
)
