package com.pririlin.conversation.ui

import com.stfalcon.chatkit.a.a.b_2

/**
 * Equality covers id, name and avatar, so the same id with a new avatar is unequal.
 */
data class ChatUserUI(
    private val id:String,
    private val name:String?,
    private val avatar: String?
) : b_2 {
    /**
     * Returns the avatar as built by ChatMapper.
     */
    override fun a(): String? {
        return avatar
    }

    /**
     * Returns the string form of the user id.
     */
    override fun b(): String {
        return id
    }
}
