/*
 * Exposes registration as an invokable object: calling it with a CreateUserParam forwards to the
 * repository's register and returns that Single unchanged.
 */
package com.pririlin.usecase

import com.pririlin.data.repository.UserRepository2 as IUserRepository
import com.pririlin.data.repository.UserRepository2.CreateUserParam
import com.pririlin.data.repository.UserRepository2.AuthResponse as CreateUserResult
import com.pririlin.data.model.Resource as ResultObj
import io.reactivex.Single

class UserRegistrationUseCase(private val userRepo: IUserRepository) {

    operator fun invoke(param: CreateUserParam): Single<ResultObj<CreateUserResult>> {
        return userRepo.register(param)
    }
}
