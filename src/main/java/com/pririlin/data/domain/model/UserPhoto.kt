/*
 * Immutable photo value with a required id and two optional image URLs.
 */
package com.pririlin.data.domain.model

data class UserPhoto(
    val id: Long,
    val rawSrcUrl: String?,
    val mainImageUrl: String?,
)
