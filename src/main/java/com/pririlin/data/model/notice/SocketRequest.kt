/*
 * Sealed pair of socket requests, subscribe or unsubscribe, each carrying an identifier and
 * message.
 */
package com.pririlin.data.model.notice

sealed class SocketRequest(val identifier: String, val message: String) {

    class SubscribeRequest(identifier: String, message: String): SocketRequest(identifier, message) {

    }

    class UnsubscribeRequest(identifier: String, message: String): SocketRequest(identifier, message) {

    }
}
