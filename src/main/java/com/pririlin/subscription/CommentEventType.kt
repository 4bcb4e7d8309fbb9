/*
 * Lists the three categories a comment event can carry inside CommentEditEvent.
 */
package com.pririlin.subscription

enum class CommentEventType {
    OWN,
    PUBLICATION,
    FOREIGN
}
