/*
 * Outgoing subscribe request. Gson writes private fields too, so both the "command" and
 * "identifier" keys appear in the JSON.
 */
package com.pririlin.model.command

import com.google.gson.annotations.SerializedName

class SubscribeCommand(
    @SerializedName("command")
    private val command: String,
    @SerializedName("identifier")
    private val identifier: String,
)
