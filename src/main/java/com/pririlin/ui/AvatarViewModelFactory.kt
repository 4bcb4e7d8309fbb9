package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import com.pririlin.ui.auth.signup.avatar.AvatarViewModel
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf
import org.koin.dsl.context.ModuleDefinition

internal class AvatarViewModelFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> AvatarViewModel {
    override fun invoke(params: ParameterList): AvatarViewModel {
        // The first parameter must be an AppCompatActivity; it is passed down to the resolved
        // dependency.
        val (activity: AppCompatActivity) = params
        // Passing the activity lets the inner dependency be built for this specific screen.
        return AvatarViewModel(scope.get { parametersOf(activity) })
    }
}
