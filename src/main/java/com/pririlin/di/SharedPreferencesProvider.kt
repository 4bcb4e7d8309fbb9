/*
 * Opens a private shared preferences file whose name the caller passes as the first parameter.
 */
package com.pririlin.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Shared preferences provider */
internal class SharedPreferencesProvider(private val module: Scope) :
    (DefinitionParameters) -> SharedPreferences {
    override fun invoke(it: DefinitionParameters): SharedPreferences {
        // There is no default file name, so the caller must supply a String as the first
        // parameter.
        val (name: String) = it
        // Android returns the same SharedPreferences instance for repeated requests with one name,
        // even though the binding is a factory.
        return module.androidApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
