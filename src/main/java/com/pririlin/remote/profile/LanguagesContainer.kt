/*
 * Gson wrapper for a response that lists language tags under "languages"; the list stays null when
 * that key is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class LanguagesContainer {

    @SerializedName("languages")
    var languages: List<UserFieldTagGson>? = null
        private set

}
