/*
 * Chooses between the email sign-up and sign-in view models using two definition parameters, which
 * must come in order: an AppCompatActivity, then a Boolean flag. Both branches resolve an
 * EmailPassRouter, forwarding the activity to it, and a UserRepository2 from the held scope. Only
 * sign-up also receives a UserPushesAuthRepository.
 */
package com.pririlin.ui

import androidx.appcompat.app.AppCompatActivity
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.signup.email.EmailPassViewModel
import com.pririlin.ui.auth.signup.email.SignInViewModel
import com.pririlin.ui.auth.signup.email.SignUpViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class EmailPassViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, EmailPassViewModel> {

    override fun invoke(p1: DefinitionParameters): EmailPassViewModel {

        // The first parameter must be the AppCompatActivity passed on to the EmailPassRouter
        // lookup; a wrong type throws ClassCastException.
        val activity = p1.get<AppCompatActivity>(0)

        // Parameter 1 picks the branch: true builds SignUpViewModel and false builds
        // SignInViewModel. A missing or non-Boolean second parameter fails here.
        return if (p1.get<Boolean>(1))
            // The router is looked up inside each branch with parametersOf(activity), so its
            // definition receives the activity as its parameter 0.
            SignUpViewModel(
                scope.get<EmailPassRouter>() { parametersOf(activity) },
                scope.get<UserRepository2>(
                        UserRepository2::class,
                        null,
                        null
                ),
                scope.get<UserPushesAuthRepository>(
                        UserPushesAuthRepository::class,
                        null,
                        null
                )
            )
        else
            SignInViewModel(
                scope.get<EmailPassRouter>() { parametersOf(activity) },
                scope.get<UserRepository2>(
                        UserRepository2::class,
                        null,
                        null
                )
            )
    }
}
