/*
 * Lets sign-up fragments show or hide the host's header and back button.
 */
package com.pririlin.ui.auth.signup

interface SignUpView {
    fun setHeaderVisible(visible: Boolean)

    fun setBackButtonVisible(visible: Boolean)
}
