/*
 * Unwraps the single "inquiry" object into the full Inquiry model; it is null if the key is
 * absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class QueryResponse(
    @SerializedName("inquiry")
    val inquiry: Inquiry? = null

)
