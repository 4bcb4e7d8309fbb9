/*
 * Gson wrapper for one language tag under the "language" key; the field stays null when that key
 * is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class LanguageContainer {

    @SerializedName("language")
    var language: UserFieldTagGson? = null
        private set

}
