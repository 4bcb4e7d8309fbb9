/*
 * Gson wrapper for a response that lists skill tags under "skills"; the list stays null when that
 * key is missing.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName
import com.pririlin.remote.user.model.UserFieldTagGson

class SkillsContainer {

    @SerializedName("skills")
    var skills: List<UserFieldTagGson>? = null
        private set

}
