package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

// Passes the activity on as the injection parameter of a dependency.
internal class AppCompatActivityParametersFactory(private val activity: AppCompatActivity) :
    () -> DefinitionParameters {
    /**
     * Each call wraps the same activity in a new parameter list.
     */
    override fun invoke(): DefinitionParameters {
        return parametersOf(activity)
    }
}
