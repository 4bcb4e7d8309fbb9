/*
 * Callback contract with hooks for success, error and completion of an operation.
 */
package com.pririlin.utils

interface ResultCallback {
    fun onSuccess()
    fun onError(throwable: Throwable)
    fun onComplete()
}
