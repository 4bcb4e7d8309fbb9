/*
 * Builds an AvatarViewModel from definition parameters whose first value must be an
 * AppCompatActivity. That activity is forwarded as the parameter of the scope lookup that supplies
 * the view model's single dependency.
 */
package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import com.pririlin.ui.auth.signup.avatar.AvatarViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class AvatarViewModelFactory(private val scope: Scope) :
    (DefinitionParameters) -> AvatarViewModel {
    override fun invoke(params: DefinitionParameters): AvatarViewModel {
        val (activity: AppCompatActivity) = params
        return AvatarViewModel(scope.get { parametersOf(activity) })
    }
}
