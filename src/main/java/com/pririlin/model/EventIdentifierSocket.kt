/*
 * Identifies a socket subscription by id and channel together, with equals and hashCode written so
 * that instances can be used as map or set keys.
 */
package com.pririlin.model

import com.google.gson.annotations.SerializedName

class EventIdentifierSocket(
    @SerializedName("id")
    private val id: Long?,
    @SerializedName("channel")
    private val channel: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventIdentifierSocket) return false
        if (id != other.id) return false
        if (channel != other.channel) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which agrees with equals treating two null ids or two null
        // channels as equal.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (channel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventIdentifierSocket(id=$id, channel=$channel)"
    }
}
