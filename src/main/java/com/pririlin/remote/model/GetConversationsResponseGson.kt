/*
 * Parses the conversations array; the list is null if the key is absent.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class GetConversationsResponseGson(@SerializedName("conversations")
                                        val conversations: List<ConversationGson>? = null)
