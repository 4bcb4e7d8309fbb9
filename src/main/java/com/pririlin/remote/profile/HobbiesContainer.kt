/*
 * Gson wrapper for a response that lists hobby tags under "hobbies"; the list stays null when that
 * key is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class HobbiesContainer {

    @SerializedName("hobbies")
    var hobbies: List<UserFieldTagGson>? = null
        private set

}
