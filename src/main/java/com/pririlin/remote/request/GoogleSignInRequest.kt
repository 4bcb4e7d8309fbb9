/*
 * Request body that sends the Google ID token under the "id_token" key.
 */
package com.pririlin.remote.request

import com.google.gson.annotations.SerializedName

data class GoogleSignInRequest(@SerializedName("id_token") private val tokenId: String)
