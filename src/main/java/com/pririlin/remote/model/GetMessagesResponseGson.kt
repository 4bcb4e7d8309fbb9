/*
 * Parses the messages array; null when the response has no messages key.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class GetMessagesResponseGson(@SerializedName("messages")
                                   val messages: List<MessageGson>? = null)
