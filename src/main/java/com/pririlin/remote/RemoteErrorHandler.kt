/*
 * Turns failed comment requests into CommentError callbacks. Only an HTTP 422 whose body contains
 * one of five known validation messages reaches exceptionAction; any other error, including a 422
 * with an unmatched body, is only printed.
 */
package com.pririlin.remote

import com.pririlin.data.error.CommentError
import com.pririlin.data.error.CommentErrorHandler
import retrofit2.HttpException

class RemoteErrorHandler(
    private val exceptionAction: (CommentError) -> Unit
) : CommentErrorHandler {

  override fun onError(exc: Throwable) {
    when (exc) {
      is HttpException -> handleHttpException(exc)
      else -> {
        exc.printStackTrace()
      }
    }
  }

  private fun handleHttpException(exc: HttpException) {
    // Validation failures come back as 422 with the reasons in the body
    when (exc.code()) {
      422 -> handleErrorBody(exc)
      else -> {
        exc.printStackTrace()
      }
    }
  }

  private fun handleErrorBody(exc: HttpException) {
    val response = exc.response()
    // A missing response or error body becomes empty text, which matches no case, so nothing is
    // reported; string() consumes the body, so it can be read only once.
    val errorBody = response?.errorBody()?.string() ?: ""

    // Checks run top to bottom and the first match wins, so a body holding both the blocked-user
    // and too-long messages reports only COMMENTS_ARE_BLOCKED.
    when {
      errorBody.contains("\"inquiry_id\":[\"posting user is blocked from commenting this inquiry\"]") -> {
        exceptionAction.invoke(CommentError.COMMENTS_ARE_BLOCKED)
      }

      errorBody.contains("\"text\":[\"is too long (maximum is 5000 characters)\"]") -> {
        exceptionAction.invoke(CommentError.COMMENT_IS_TOO_LONG)
      }

      errorBody.contains("\"text\":[\"can't be blank\"]") -> {
        exceptionAction.invoke(CommentError.COMMENT_IS_BLANK)
      }

      errorBody.contains("\"inquiry_id\":[\"is inactive\"]") -> {
        exceptionAction.invoke(CommentError.COMMENT_REQUEST_NOT_ACTIVE)
      }

      errorBody.contains("\"inquiry_id\":[\"must exist\"]") -> {
        exceptionAction.invoke(CommentError.COMMENT_REQUEST_IS_DELETED)
      }
    }
  }
}
