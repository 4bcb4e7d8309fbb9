/*
 * Declares one callback that receives any Throwable; the empty companion object lets extension
 * members be called on the interface name.
 */
package com.pririlin.data.error

interface CommentErrorHandler {
    fun onError(throwable: Throwable)

    companion object
}
