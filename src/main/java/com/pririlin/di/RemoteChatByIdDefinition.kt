/*
 * Builds a RecordApi, aliased RemoteChatSource, by passing the scope's Android context and an id
 * to RemoteServiceFactory.createTagByIdSource.
 */
package com.pririlin.di

import com.pririlin.data.api.RecordApi as RemoteChatSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteChatByIdDefinition(private val scope: Scope) : (DefinitionParameters) -> RemoteChatSource {
    override fun invoke(it: DefinitionParameters): RemoteChatSource {
        // The first definition parameter must be a Long, such as the one ScopeParamsProvider
        // supplies.
        val (id: Long) = it
        return RemoteServiceFactory.createTagByIdSource(scope.androidContext(), id)
    }
}
