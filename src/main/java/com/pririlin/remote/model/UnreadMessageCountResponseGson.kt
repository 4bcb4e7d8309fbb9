/*
 * Parses the unread_messages_count value; null if the key is missing.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class UnreadMessageCountResponseGson(@SerializedName("unread_messages_count")
                                          var unreadMessagesCount: Int? = null)
