/*
 * Passes only socket responses whose message type is new_message; responses without a message are
 * rejected.
 */
package com.pririlin.chat

import com.pririlin.model.cable.SocketResponse
import io.reactivex.functions.Predicate

object NewMessageFilter : Predicate<SocketResponse> {
    override fun test(it: SocketResponse): Boolean {
        return it.message?.type == "new_message"
    }
}
