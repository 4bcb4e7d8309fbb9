/*
 * Builds the AuthDataEvent for a Facebook sign-in whose login found no data. Name and email come
 * from the profile JSON, and the avatar from a separate picture Graph response. A missing key
 * throws JSONException to the caller.
 */
package com.pririlin.ui.auth.authselection

import com.facebook.GraphResponse
import com.pririlin.ui.auth.AuthData
import com.pririlin.ui.auth.authselection.LoginViewModel.AuthEvent
import org.json.JSONException
import org.json.JSONObject

class FacebookResponseMapper : ResponseMapper<AuthEvent.AuthDataEvent> {
    @Throws(JSONException::class)
    override fun map(accessToken: String,
                     fbUserId: String,
                     response: JSONObject,
                     avatarGraphResponse: GraphResponse
    ): AuthEvent.AuthDataEvent = AuthEvent.AuthDataEvent(
        AuthData(
            name = response.getString("name"),
            email = response.getString("email"),
            avatarUrl = extractAvatarUrl(avatarGraphResponse),
            provider = "fb",
            fbAccessToken = accessToken,
            fbUserId = fbUserId
        ))

    @Throws(JSONException::class)
    private fun extractAvatarUrl(graphResponse: GraphResponse): String? {
        val avatarData = graphResponse.jsonObject.getJSONObject("data")
        // Facebook's default silhouette yields null, so only a real picture's URL is passed on.
        return if (!avatarData.getBoolean("is_silhouette")) {
            avatarData.getString("url")
        } else null

    }

}
