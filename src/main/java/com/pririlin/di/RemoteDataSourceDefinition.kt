/*
 * Obtains the SessionStore by asking the object at StoreFactory.instance to create one for the
 * Koin scope's Android context; the parameters passed at resolution are ignored.
 */
package com.pririlin.di

import com.pririlin.data.api.SessionStore
import com.pririlin.remote.session.StoreFactory
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.android.ext.koin.androidContext

internal class RemoteDataSourceDefinition(private val scope: Scope) : Function1<DefinitionParameters, SessionStore> {

    override fun invoke(parametersHolder: DefinitionParameters): SessionStore {
        return StoreFactory.instance.create(scope.androidContext())
    }

}
