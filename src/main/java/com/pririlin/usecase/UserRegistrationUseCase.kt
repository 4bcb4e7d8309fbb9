package com.pririlin.usecase

import com.pririlin.data.interfaces.IUserRepository
import com.pririlin.data.interfaces.IUserRepository.CreateUserParam
import com.pririlin.data.interfaces.IUserRepository.CreateUserResult
import com.pririlin.data.models.ResultObj
import io.reactivex.Single

/**
 * Callable as a function, so callers write useCase(param); the repository call is returned
 * unchanged.
 */
class UserRegistrationUseCase(private val userRepo: IUserRepository) {

    operator fun invoke(param: CreateUserParam): Single<ResultObj<CreateUserResult>> {
        return userRepo.register(param)
    }
}
