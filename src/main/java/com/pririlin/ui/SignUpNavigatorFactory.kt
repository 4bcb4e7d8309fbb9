package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import com.pririlin.ui.auth.signup.SignUpNavigator
import org.koin.core.parameter.ParameterList

/**
 * Builds a navigator bound to the activity given as the first parameter.
 */
internal object SignUpNavigatorFactory : (ParameterList) -> SignUpNavigator {
    override fun invoke(params: ParameterList): SignUpNavigator {
        val (activity: AppCompatActivity) = params
        return SignUpNavigator(activity)
    }
}
