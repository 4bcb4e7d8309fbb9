/*
 * Navigation targets that the email and password view models reach through getRouter().
 */
package com.pririlin.ui.auth.signup.email

interface EmailPassRouter {
    fun navigateToProfileSetup()
    fun navigateBack()
    fun navigateToMain()
}
