package com.pririlin.di

import com.pririlin.data.ConversationsRepositoryImpl as AuthDataSourceImpl
import com.pririlin.data.api.ItemApi as RemoteAuthDataSource
import com.pririlin.data.api.remote.ChatDataSource
import com.pririlin.data.repository.AuthDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Auth data source provider */
internal class AuthDataSourceProvider(private val module: Scope) :
    (DefinitionParameters) -> AuthDataSource {
    /**
     * Combines the remote conversations source with the chat source, so building the conversations
     * repository also builds the chat source and fails if that cannot be resolved.
     */
    override fun invoke(it: DefinitionParameters): AuthDataSource =
            AuthDataSourceImpl(
        module.get<RemoteAuthDataSource>(named<RemoteAuthDataSource>("DATASOURCE_REMOTE")),
        module.get<ChatDataSource>())
}
