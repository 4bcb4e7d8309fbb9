package com.pririlin.data.domain.model

/**
 * Author() is valid, with every field null.
 */
data class Author(
    var id: Long? = null,
    var aboutMe: String? = null,
    var confirmedAt: Any? = null,
    var email: String? = null,
    var isBanned: Boolean? = null,
    var location: City? = null,
    var name: String? = null,
    var avatar: String? = null
)
