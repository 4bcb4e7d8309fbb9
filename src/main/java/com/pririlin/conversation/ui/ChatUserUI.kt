/*
 * Adapts a user to ChatKit's IUser: each getter returns its constructor value, with id required
 * and name and avatar nullable.
 */
package com.pririlin.conversation.ui

import com.stfalcon.chatkit.commons.models.IUser

data class ChatUserUI(
    private val id:String,
    private val name:String?,
    private val avatar: String?
) : IUser {
    override fun getAvatar(): String? {
        return avatar
    }

    override fun getId(): String {
        return id
    }

    override fun getName(): String? {
        return name
    }
}
