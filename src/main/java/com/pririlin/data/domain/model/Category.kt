/*
 * Category with id, name and PNG icon URL; defaults are 0 and empty strings.
 */
package com.pririlin.data.domain.model

data class Category(
    val id: Long = 0,
    val name: String = "",
    val pngIconUrl: String = ""
)
