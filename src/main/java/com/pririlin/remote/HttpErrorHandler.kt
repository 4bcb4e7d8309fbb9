/*
 * Calls exceptionAction in only one case: an HTTP 422 whose error body contains the low-balance
 * message for sender_id, which becomes CommentError.LOW_BALANCE. Every other throwable, and every
 * other HTTP code, just has its stack trace printed.
 */
package com.pririlin.remote

import com.pririlin.data.error.CommentError
import com.pririlin.data.error.CommentErrorHandler
import retrofit2.HttpException

class HttpErrorHandler(private val exceptionAction: (CommentError) -> Unit) : CommentErrorHandler {

    override fun onError(exc: Throwable) {
        when (exc) {
            is HttpException -> exc.handleHttpError()
            else -> exc.printStackTrace()
        }
    }

    private fun HttpException.handleHttpError() {
        // 422 responses carry validation errors in the body, e.g. a low coin balance
        when (code()) {
            422 -> handleBalanceError(this)
            else -> printStackTrace()
        }
    }

    private fun handleBalanceError(exc: HttpException) {
        // A missing response or error body becomes an empty string, which matches nothing, so that
        // 422 is dropped silently, as is a 422 with any other message.
        val body = exc.response()?.errorBody()?.string() ?: ""
        // This is a plain substring check on the raw JSON text, so any change in spacing, ordering
        // or wording stops it from matching.
        if (body.contains("\"sender_id\":[\"Coin balance is too low to send a proposal\"]")) {
            exceptionAction(CommentError.LOW_BALANCE)
        }
    }
}
