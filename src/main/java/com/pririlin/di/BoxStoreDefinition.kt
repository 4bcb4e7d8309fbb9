/*
 * Builds an ObjectBox BoxStore from the ObjectBoxModels builder with the Android context held by
 * the Koin scope; androidContext() throws if no context was registered at startup.
 */
package com.pririlin.di

import com.pririlin.local.gsonmodels.models.ObjectBoxModels
import io.objectbox.BoxStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import org.koin.android.ext.koin.androidContext

internal class BoxStoreDefinition(private val scope: Scope) : Function1<DefinitionParameters, BoxStore> {

    override fun invoke(parametersHolder: DefinitionParameters): BoxStore {
        return ObjectBoxModels.createObjectBoxModel()
                .androidContext(scope.androidContext())
                .build()
    }

}
