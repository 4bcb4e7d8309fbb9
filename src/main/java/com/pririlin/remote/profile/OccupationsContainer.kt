/*
 * Gson wrapper for a response that lists occupation tags under "occupations"; the list stays null
 * when that key is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class OccupationsContainer {

    @SerializedName("occupations")
    var occupations: List<UserFieldTagGson>? = null
        private set

}
