/*
 * Gson wrapper for one skill tag under the "skill" key; the field stays null when that key is
 * missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class SkillContainer {

    @SerializedName("skill")
    var skill: UserFieldTagGson? = null
        private set

}
