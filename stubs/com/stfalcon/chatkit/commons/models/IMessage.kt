// Stand-in for ChatKit's (com.github.stfalcon:chatkit) message model interface, which no registry here serves.
package com.stfalcon.chatkit.commons.models

import java.util.Date

interface IMessage {
    fun getId(): String
    fun getText(): String
    fun getUser(): IUser
    fun getCreatedAt(): Date
}
