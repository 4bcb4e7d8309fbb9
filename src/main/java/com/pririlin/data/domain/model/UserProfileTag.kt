/*
 * Tag with nullable id and name, both defaulting to null.
 */
package com.pririlin.data.domain.model

data class ProfileTag(
    val id: Long? = null,
    val name: String?= null
)
