/*
 * Koin definition that ignores its parameters and builds an ItemApi, aliased RemoteChatsDs,
 * through RemoteServiceFactory.createFeedSource with the Android context held by the scope.
 */
package com.pririlin.di

import com.pririlin.data.api.ItemApi as RemoteChatsDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteChatsDsDefinition(private val scope: Scope) : (DefinitionParameters) -> RemoteChatsDs {
    override fun invoke(it: DefinitionParameters): RemoteChatsDs =
        RemoteServiceFactory.createFeedSource(scope.androidContext())
}
