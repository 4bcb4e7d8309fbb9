// Stand-in for ChatKit's (com.github.stfalcon:chatkit) user model interface, which no registry here serves.
package com.stfalcon.chatkit.commons.models

interface IUser {
    fun getId(): String
    fun getName(): String?
    fun getAvatar(): String?
}
