/*
 * Lists the outcomes the update-password screen can show; only Error carries a message, the rest
 * have null.
 */
package com.pririlin.ui.auth.updatepassword

sealed class UpdatePasswordState(val message: String? = null) {
    object Blank : UpdatePasswordState()
    object Empty : UpdatePasswordState()
    object TooLong : UpdatePasswordState()
    object TooShort : UpdatePasswordState()
    object PasswordsNotMatch : UpdatePasswordState()
    class Error(message: String) : UpdatePasswordState(message)
    object UnknownServerError : UpdatePasswordState()
}
