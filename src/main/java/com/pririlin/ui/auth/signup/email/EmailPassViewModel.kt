/*
 * Common base for the email and password screens. Subclasses turn submit() calls into the stream
 * returned by getResult() and choose the next screen in proceed(), navigating through the router.
 * The fragment writes isSignIn.
 */
package com.pririlin.ui.auth.signup.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.Resource
import com.pririlin.subscription.UserFormViewModel

abstract class EmailPassViewModel(private val router: EmailPassRouter) : BaseViewModel() {
    val isSignIn = MutableLiveData<Boolean>()

    protected fun getRouter() = router

    abstract fun submit(userData: UserFormViewModel, pass: String)

    abstract fun getResult(): LiveData<Resource<Any>>

    abstract fun proceed()

    fun goBack() {
        router.navigateBack()
    }

    /** Enables the form's button again after a result. */
    fun resetState() = block()
}
