package com.pririlin.di

import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf

/**
 * Supplies the preferences name as the single parameter when SharedPreferences are requested.
 */
object ReferralPrefsNameProvider : () -> ParameterList {
    override fun invoke(): ParameterList =
        parametersOf("SHARED_PREFERENCE_NAME_REFERRAL")
}
