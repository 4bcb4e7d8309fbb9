// Stand-in for Firebase Cloud Messaging's RemoteMessage: the data payload of one message.
package com.google.firebase.messaging

/**
 * Carries only the data map; the real RemoteMessage also has from, messageId, notification and
 * more.
 */
class RemoteMessage(val data: Map<String, String>) {

    class Builder(private val to: String) {
        private val data = LinkedHashMap<String, String>()

        fun addData(key: String, value: String) = apply { data[key] = value }

        fun build() = RemoteMessage(LinkedHashMap(data))
    }
}
