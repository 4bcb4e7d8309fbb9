/*
 * Turns the flat string map of a push payload into a QueriesPush, keeping missing or malformed
 * optional fields as null.
 */
package com.pririlin.pushes

object PushParser {

    fun parse(payload: Map<String, String>): QueriesPush {
        // A missing pushType is the only fatal case; onPushReceived catches this exception and
        // drops the push.
        val type = payload["pushType"]
                ?: throw IllegalStateException("PushParser: the push type can't be NULL. Push -> ${payload.entries.joinToString()}")
        // A non-numeric userId such as "abc" becomes null and falls through to senderId.
        val userId = payload["userId"]?.toLongOrNull()
                ?: payload["senderId"]?.toLongOrNull()
        val userName = payload["userName"]
                ?: payload["senderName"]
        val unreadCount = payload["unreadCount"]?.toIntOrNull()
        val headline = payload["headline"]
        val message = payload["message"]
        val inquiryId = payload["inquiry_id"]?.toLongOrNull()
        val tagName = payload["tagName"]

        return QueriesPush(type, userName, userId, unreadCount, headline, message, inquiryId, tagName)
    }


}
