package com.pririlin.ui.auth.authselection

import com.facebook.GraphResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * Maps a Facebook user response and avatar graph response to an authorisation result.
 */
interface ResponseMapper<T> {
    /**
     * Implementations may throw JSONException for missing fields, so callers must catch it.
     */
    @Throws(JSONException::class)
    fun map(accessToken: String,
            fbUserId: String,
            response: JSONObject,
            avatarGraphResponse: GraphResponse): T
}
