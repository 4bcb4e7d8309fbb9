/*
 * Carries one chat thread as parsed by Gson, with the other participant's id, name and avatar.
 * Every field is nullable and defaults to null, so keys missing from the JSON stay null.
 */
package com.pririlin.chat.remote

import com.google.gson.annotations.SerializedName

/** A conversation thread as the chat server describes it, with the other participant. */
class ThreadBody(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("opponent") val opponent: Opponent? = null,
        @SerializedName("opponent_id") val opponentId: Long? = null,
        @SerializedName("opponent_name") val opponentName: String? = null,
        @SerializedName("position") val position: Int? = null,
        @SerializedName("city") val city: Int? = null) {

    class Opponent(@SerializedName("avatar") val avatar: String? = null)
}
