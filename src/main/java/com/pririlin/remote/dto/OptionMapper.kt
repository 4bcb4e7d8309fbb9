/*
 * Used by RemoteMapper for the option lists and single options of user profiles, copying id and
 * name into a ProfileTag.
 */
package com.pririlin.remote.dto

import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.remote.user.model.UserFieldTagGson

/**
 * Maps a profile option (skill, hobby, interest, ...) from the server to a ProfileTag; a missing
 * option gives a tag without id or name.
 */
object OptionMapper {
    fun toDomain(gson: UserFieldTagGson?): ProfileTag = ProfileTag(gson?.id, gson?.name)
}
