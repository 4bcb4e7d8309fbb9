package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf

// Passes the activity on as the injection parameter of a dependency.
internal class AppCompatActivityParametersFactory(private val activity: AppCompatActivity) :
    () -> ParameterList {
    /**
     * Each call wraps the same activity in a new parameter list.
     */
    override fun invoke(): ParameterList {
        return parametersOf(activity)
    }
}
