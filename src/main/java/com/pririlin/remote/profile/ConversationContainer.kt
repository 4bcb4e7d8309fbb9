/*
 * Gson wrapper for a response whose single conversation object sits under the "conversation" key.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.model.ConversationGson

class ConversationContainer {

    @SerializedName("conversation")
    var conversation: ConversationGson? = null
        private set

}
