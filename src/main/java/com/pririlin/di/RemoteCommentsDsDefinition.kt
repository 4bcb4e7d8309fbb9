/*
 * Koin definition that ignores its parameters and builds a PostApi, aliased RemoteCommentsDs,
 * through RemoteServiceFactory.createDraftSource with the Android context held by the scope.
 */
package com.pririlin.di

import com.pririlin.data.api.remote.PostApi as RemoteCommentsDs
import com.pririlin.remote.RemoteServiceFactory

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class RemoteCommentsDsDefinition(private val scope: Scope) : (DefinitionParameters) -> RemoteCommentsDs {
    override fun invoke(it: DefinitionParameters): RemoteCommentsDs = RemoteServiceFactory.createDraftSource(scope.androidContext())
}
