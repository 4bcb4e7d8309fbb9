package com.pririlin.di

import com.pririlin.data.datasource.RemoteChatSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class RemoteChatByIdDefinition(private val scope: ModuleDefinition) : (ParameterList) -> RemoteChatSource {
    override fun invoke(it: ParameterList): RemoteChatSource {
        // Destructuring takes the first parameter as a Long; callers must pass the id, for example
        // through ScopeParamsProvider.
        val (id: Long) = it
        return RemoteServiceFactory.createRemoteChatById(scope.androidContext(), id)
    }
}
