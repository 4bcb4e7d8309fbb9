package com.pririlin.di

import com.pririlin.data.datasource.RemoteChatSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Requires one Long parameter, which is passed to the update source's factory method.
 */
class RemoteChatUpdateDefinition(private val scope: ModuleDefinition) : (ParameterList) -> RemoteChatSource {
    override fun invoke(it: ParameterList): RemoteChatSource {
        // Destructuring reads the first parameter as a Long; a missing or differently typed value
        // fails here.
        val (id: Long) = it
        return RemoteServiceFactory.createRemoteChatUpdate(scope.androidContext(), id)
    }
}
