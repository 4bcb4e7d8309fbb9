/*
 * Reports an edited comment together with the CommentEventType category it falls under.
 */
package com.pririlin.subscription

import com.pririlin.data.domain.model.Comment

data class CommentEditEvent(val comment: Comment, val ownership: CommentEventType)
