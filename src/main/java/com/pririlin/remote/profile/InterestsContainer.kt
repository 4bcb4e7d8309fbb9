/*
 * Gson wrapper for a response that lists interest tags under "interests"; the list stays null when
 * that key is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class InterestsContainer {

    @SerializedName("interests")
    var interests: List<UserFieldTagGson>? = null
        private set

}
