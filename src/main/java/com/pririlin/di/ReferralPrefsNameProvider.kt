/*
 * Supplies Koin parameters holding the one string SHARED_PREFERENCE_NAME_REFERRAL, which
 * SplashViewModelDefinition passes when resolving SharedPreferences.
 */
package com.pririlin.di
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf


object ReferralPrefsNameProvider : () -> DefinitionParameters {
    override fun invoke(): DefinitionParameters =
        parametersOf("SHARED_PREFERENCE_NAME_REFERRAL")
}
