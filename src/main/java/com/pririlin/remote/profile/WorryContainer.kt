/*
 * Gson wrapper for one worry tag under the "worry" key; the field stays null when that key is
 * missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class WorryContainer {

    @SerializedName("worry")
    var worry: UserFieldTagGson? = null
        private set

}
