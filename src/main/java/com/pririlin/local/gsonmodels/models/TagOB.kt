/*
 * Holds a tag's required id, group id, name and mutable subscribed flag.
 */
package com.pririlin.local.gsonmodels.models

class TagOB(
    var id: Long,
    val groupId: Long? = null,
    val name: String? = null,
    var subscribed: Boolean? = null
)
