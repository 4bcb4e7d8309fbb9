/*
 * Builds a GroupApi for a single item id through RemoteServiceFactory.createPreviewSource, using
 * the scope's Android context.
 */
package com.pririlin.di

import com.pririlin.data.api.GroupApi as RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.android.ext.koin.androidContext

internal class RemoteItemByKeyDefinition(private val scope: Scope) : Function1<DefinitionParameters, RemoteDataSource> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteDataSource {

        // Reads index 0 as a Long, so the caller must supply it, for example parametersOf(3L); a
        // missing or differently typed value throws.
        val itemId = parametersHolder.get<Long>(0)

        return RemoteServiceFactory.createPreviewSource(scope.androidContext(), itemId)

    }

}
