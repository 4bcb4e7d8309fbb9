/*
 * Creates an UpdatePasswordViewModel for Koin from an activity and a token supplied as definition
 * parameters. Repositories come from the scope, while the activity is forwarded to resolve an
 * EmailPassRouter for that calling activity.
 */
package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.updatepassword.UpdatePasswordViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

internal class UpdatePasswordDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, UpdatePasswordViewModel> {
    override fun invoke(params: DefinitionParameters): UpdatePasswordViewModel {
        // Parameters must come in order: an AppCompatActivity first, then the token String.
        val (activity: AppCompatActivity, token: String) = params
        val userRepository = scope.get<UserRepository2>()
        val authRepository = scope.get<UserPushesAuthRepository>()
        val emailPassRouter = scope.get<EmailPassRouter> { parametersOf(activity) }
        return UpdatePasswordViewModel(
            token,
            userRepository,
            authRepository,
            emailPassRouter
        )
    }
}
