/*
 * Unit checks of PushParser.parse on plain maps, each result compared as a whole QueriesPush.
 */
package com.pririlin.pushes

import org.junit.Assert.assertEquals
import org.junit.Test

/** A3: the data keys a push carries and their fallbacks. */
class PushParserTest {

    @Test
    fun readsKeysWithSenderFallbacks() {
        // Without userId or userName the sender keys fill them, unreadCount becomes 3, and the
        // non-numeric inquiry_id becomes null rather than failing.
        val push = PushParser.parse(mapOf("pushType" to "message", "senderId" to "5", "senderName" to "Ann",
            "unreadCount" to "3", "inquiry_id" to "x"))
        assertEquals(QueriesPush("message", "Ann", 5L, 3, null, null, null, null), push)
        // When userId is present it wins over senderId, so the id is 7 and not 5.
        val news = PushParser.parse(mapOf("pushType" to "news", "userId" to "7", "senderId" to "5",
            "headline" to "H", "message" to "M", "inquiry_id" to "9", "tagName" to "t"))
        assertEquals(QueriesPush("news", null, 7L, null, "H", "M", 9L, "t"), news)
    }

    @Test(expected = IllegalStateException::class)
    fun aPushWithoutTypeIsRejected() {
        PushParser.parse(mapOf("userId" to "1"))
    }
}
