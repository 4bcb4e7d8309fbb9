/*
 * Gson wrapper for a response that lists worry tags under "worries"; the list stays null when that
 * key is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class WorriesContainer {

    @SerializedName("worries")
    var worries: List<UserFieldTagGson>? = null
        private set

}
