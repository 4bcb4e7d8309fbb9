/*
 * Koin definition that resolves five unqualified dependencies from the scope and passes them to
 * PushesAuthRepository, imported as ChatRepository and returned as UserPushesAuthRepository.
 */
package com.pririlin.di

import com.pririlin.data.PushesAuthRepository as ChatRepository
import com.pririlin.data.api.TokenRepository
import com.pririlin.data.api.PointsApi as PushRepository
import com.pririlin.data.api.CounterApi as FirebaseRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.repository2.ChatLocalSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters


class UserPushesAuthDefinition(private val scope: Scope) : (DefinitionParameters) -> UserPushesAuthRepository {
    override fun invoke(it: DefinitionParameters): UserPushesAuthRepository {
        val chatLocalSource: ChatLocalSource = this.scope.get()
        val tokenRepository: TokenRepository = this.scope.get()
        // FirebaseRepository is the CounterApi type and PushRepository the PointsApi type; the
        // aliases only rename them, so the lookups are keyed by those types.
        val firebaseRepository: FirebaseRepository = this.scope.get()
        val pushRepository: PushRepository = this.scope.get()
        val userRepository2: UserRepository2 = this.scope.get()
        // Arguments follow the constructor's order; if any of the five types is not registered,
        // Koin's get throws before this call is reached.
        return ChatRepository(
            chatLocalSource,
            tokenRepository,
            firebaseRepository,
            pushRepository,
            userRepository2
        )
    }
}
