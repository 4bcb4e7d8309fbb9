/*
 * Unit checks of ChatResponseParser and NewMessageFilter on hand-built frames, with no socket
 * involved. frame() encodes the already encoded channel identifier a second time, so the
 * identifier sits in the frame as a JSON string, and the parser hands it back as that inner text.
 */
package com.pririlin.chat

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pririlin.model.EventIdentifierSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A4/F8: which socket frames count as a new message for a subscribed channel. */
class ChatFrameParsingTest {

    private val gson = Gson()
    private val parser = ChatResponseParser(gson)
    private val conversation = gson.toJson(EventIdentifierSocket(42, "ConversationChannel"))

    private fun frame(message: String) =
        """{"identifier":${gson.toJson(conversation)},"message":$message}"""

    @Test
    fun newMessageWithStringDataPasses() {
        // The data field is itself a JSON string, so the parsed message keeps it as text for a
        // later decode.
        val response = parser.parseResponse(frame("""{"type":"new_message","data":"{\"id\":7}"}"""))
        assertTrue(NewMessageFilter.test(response))
        assertEquals("""{"id":7}""", response.message?.data)
        assertEquals(EventIdentifierSocket(42, "ConversationChannel"),
            gson.fromJson(response.identifier, EventIdentifierSocket::class.java))
        // The identifier must also differ from the one AnnouncementChannelSupplier yields, so this
        // frame is not mistaken for the announcement channel.
        assertNotEquals(AnnouncementChannelSupplier.call(),
            gson.fromJson(response.identifier, EventIdentifierSocket::class.java))
    }

    @Test
    fun otherTypesAndControlFramesAreDropped() {
        assertFalse(NewMessageFilter.test(parser.parseResponse(frame("""{"type":"message_read","data":"{}"}"""))))
        // Frames with no identifier, or with no message object, must parse without throwing and
        // still be rejected.
        assertFalse(NewMessageFilter.test(parser.parseResponse("""{"type":"welcome"}""")))
        assertFalse(NewMessageFilter.test(parser.parseResponse("""{"identifier":"x","type":"confirm_subscription"}""")))
    }

    @Test(expected = JsonSyntaxException::class)
    fun objectDataIsNotAMessage() {
        // An object where a string is expected makes Gson throw, so such a frame fails in parsing
        // instead of reaching the filter.
        parser.parseResponse(frame("""{"type":"new_message","data":{"id":7}}"""))
    }
}
