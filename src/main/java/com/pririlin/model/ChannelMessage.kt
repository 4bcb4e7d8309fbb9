/*
 * Pairs a socket channel identifier with a message body, and either of them may be null.
 */
package com.pririlin.model

class ChannelMessage(
    val identifier: EventIdentifierSocket?,
    val message: MessageBody?
)
