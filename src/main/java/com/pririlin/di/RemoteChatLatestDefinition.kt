package com.pririlin.di

import com.pririlin.data.datasource.RemoteChatSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Like the by-id definition, this requires one Long parameter when the source is requested.
 */
class RemoteChatLatestDefinition(private val scope: ModuleDefinition) : (ParameterList) -> RemoteChatSource {
    override fun invoke(it: ParameterList): RemoteChatSource {
        // Destructuring reads the first parameter as a Long; a missing or differently typed value
        // fails here.
        val (id: Long) = it
        return RemoteServiceFactory.createRemoteChatLatest(scope.androidContext(), id)
    }
}
