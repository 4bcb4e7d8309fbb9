package com.pririlin.ui

import androidx.appcompat.app.d
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.signup.email.EmailPassViewModel
import com.pririlin.ui.auth.signup.email.SignInViewModel
import com.pririlin.ui.auth.signup.email.SignUpViewModel
import org.koin.b.c.b_2

/**
 * Returns either a SignUpViewModel or a SignInViewModel as EmailPassViewModel, chosen by the
 * second definition parameter.
 */
class EmailPassViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, EmailPassViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): EmailPassViewModel {

        // The first parameter must be of type d, the activity passed on to the EmailPassRouter
        // lookup; a wrong type throws ClassCastException.
        val activity = p1.a() as d

        // The second parameter must be a Boolean: true builds the sign-up model, false the sign-in
        // model.
        return if (p1.b() as Boolean)
            // The router is resolved with the activity as its own definition parameter, so each
            // call gets a router tied to that activity; only sign-up also needs
            // UserPushesAuthRepository.
            SignUpViewModel(
                scope.f().a().a<EmailPassRouter>(
                    org.koin.b.b.d(
                        "",
                        EmailPassRouter::class,
                        null
                    ) { b_2.a(activity) }
                ),
                scope.f().a().a<UserRepository2>(
                    org.koin.b.b.d(
                        "",
                        UserRepository2::class,
                        null,
                        b_2.a()
                    )
                ),
                scope.f().a().a<UserPushesAuthRepository>(
                    org.koin.b.b.d(
                        "",
                        UserPushesAuthRepository::class,
                        null,
                        b_2.a()
                    )
                )
            )
        else
            SignInViewModel(
                scope.f().a().a<EmailPassRouter>(
                    org.koin.b.b.d(
                        "",
                        EmailPassRouter::class,
                        null
                    ) { b_2.a(activity) }
                ),
                scope.f().a().a<UserRepository2>(
                    org.koin.b.b.d(
                        "",
                        UserRepository2::class,
                        null,
                        b_2.a()
                    )
                )
            )
    }
}
