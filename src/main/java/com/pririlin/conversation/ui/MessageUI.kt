package com.pririlin.conversation.ui

import com.stfalcon.chatkit.a.a.a_2
import com.stfalcon.chatkit.a.a.b_2
import java.util.Date

/**
 * Not a data class, so two instances with equal fields are still unequal.
 */
class MessageUI(
    private val id: String,
    private val createdAt: Date,
    private val user: b_2,
    private val messageText: String
) : a_2 {
    /**
     * Returns the string form of the message id.
     */
    override fun a(): String {
        return id
    }

    override fun b(): Date {
        return createdAt
    }

    /**
     * Returns the sender as built by ChatMapper.
     */
    override fun c(): b_2 {
        return user
    }

    override fun d(): String {
        return messageText
    }
}
