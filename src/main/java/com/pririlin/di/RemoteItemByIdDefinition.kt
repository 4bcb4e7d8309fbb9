/*
 * Builds a GroupApi for a single item id through RemoteServiceFactory.createFollowerSource, using
 * the scope's Android context.
 */
package com.pririlin.di

import com.pririlin.data.api.GroupApi as RemoteDataSource
import com.pririlin.remote.RemoteServiceFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.android.ext.koin.androidContext

internal class RemoteItemByIdDefinition(private val scope: Scope) : Function1<DefinitionParameters, RemoteDataSource> {

    override fun invoke(parametersHolder: DefinitionParameters): RemoteDataSource {

        // The first definition parameter must be a Long, for example parametersOf(42L); a missing
        // or non-Long value causes an exception.
        val itemId = parametersHolder.get<Long>(0)

        return RemoteServiceFactory.createFollowerSource(scope.androidContext(), itemId)

    }

}
