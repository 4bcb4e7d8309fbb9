/*
 * Holds a category's mutable id, optional name and PNG icon URL.
 */
package com.pririlin.local.gsonmodels.models

class CategoryOB(
    var id: Long = 0,
    val name: String? = null,
    val pngIconUrl: String? = null
)
