/*
 * Gson wrapper for one hobby tag under the "hobby" key; Gson writes the field directly, so the
 * private setter does not stop it.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class HobbyContainer {

    @SerializedName("hobby")
    var hobby: UserFieldTagGson? = null
        private set

}
