/*
 * Builds a SignUpNavigator directly on the AppCompatActivity passed as the first definition
 * parameter, without asking any Koin scope for dependencies.
 */
package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import com.pririlin.ui.auth.signup.SignUpNavigator
import org.koin.core.parameter.DefinitionParameters

internal object SignUpNavigatorFactory : (DefinitionParameters) -> SignUpNavigator {
    override fun invoke(params: DefinitionParameters): SignUpNavigator {
        val (activity: AppCompatActivity) = params
        return SignUpNavigator(activity)
    }
}
