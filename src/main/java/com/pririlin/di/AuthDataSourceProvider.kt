package com.pririlin.di

import com.pririlin.data.AuthDataSourceImpl
import com.pririlin.data.datasource.RemoteAuthDataSource
import com.pririlin.data.datasource.remote.ChatDataSource
import com.pririlin.data.repository.AuthDataSource
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Auth data source provider */
internal class AuthDataSourceProvider(private val module: ModuleDefinition) :
    (ParameterList) -> AuthDataSource {
    /**
     * Combines the remote auth source with the chat source, so building auth also builds the chat
     * source and fails if that cannot be resolved.
     */
    override fun invoke(it: ParameterList): AuthDataSource =
            AuthDataSourceImpl(
        module.get<RemoteAuthDataSource>("DATASOURCE_REMOTE"),
        module.get<ChatDataSource>(""))
}
