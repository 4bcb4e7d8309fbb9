/*
 * Enumerates six comment failure kinds; no constant carries any data.
 */
package com.pririlin.data.error

enum class CommentError {
    COMMENTS_ARE_BLOCKED, COMMENT_IS_TOO_LONG, COMMENT_IS_BLANK, COMMENT_REQUEST_NOT_ACTIVE, COMMENT_REQUEST_IS_DELETED,
    LOW_BALANCE
}
