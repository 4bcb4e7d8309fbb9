package com.pririlin.di

import com.pririlin.data.ChatRepository
import com.pririlin.data.datasource.TokenRepository
import com.pririlin.data.datasource.PushRepository
import com.pririlin.data.datasource.FirebaseRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.chat.ChatLocalSource

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Koin factory that builds the repository from five dependencies fetched from the enclosing
 * module, with no parameters used. The returned ChatRepository must implement
 * UserPushesAuthRepository for this to compile.
 */
class UserPushesAuthDefinition(private val scope: ModuleDefinition) : (ParameterList) -> UserPushesAuthRepository {
    override fun invoke(it: ParameterList): UserPushesAuthRepository {
        val chatLocalSource: ChatLocalSource = this.scope.get()
        val tokenRepository: TokenRepository = this.scope.get()
        val firebaseRepository: FirebaseRepository = this.scope.get()
        val pushRepository: PushRepository = this.scope.get()
        val userRepository2: UserRepository2 = this.scope.get()
        // Argument order must match the ChatRepository constructor; swapping two same-typed
        // sources would go unnoticed.
        return ChatRepository(
            chatLocalSource,
            tokenRepository,
            firebaseRepository,
            pushRepository,
            userRepository2
        )
    }
}
