/*
 * Gson wrapper for one interest tag under the "interest" key; the field stays null when that key
 * is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class InterestContainer {

    @SerializedName("interest")
    var interest: UserFieldTagGson? = null
        private set

}
