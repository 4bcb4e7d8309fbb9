package com.pririlin.di

import com.pririlin.local.gsonmodels.models.ObjectBoxModels
import io.objectbox.BoxStore

/**
 * Factory that builds the BoxStore from the model builder, configured with a value taken from the
 * scope.
 */
internal class BoxStoreDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, BoxStore> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): BoxStore {
        // The first call configures the builder from the scope, and the second builds the store.
        return ObjectBoxModels.createObjectBoxModel()
                .a(org.koin.a.a.b.a_2.a(scope))
                .a()
    }

}
