/*
 * Builds the local store implementation over the unnamed ProfileApi source from the Koin scope.
 */
package com.pririlin.di

import com.pririlin.data.CurrentUserDataSource as LocalStoreImpl
import com.pririlin.data.api.ProfileApi as StoreDataSource
import com.pririlin.data.repository.LocalStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Local store provider */
internal class LocalStoreProvider(private val module: Scope) :
    (DefinitionParameters) -> LocalStore {
    /**
     * The parameters are unused; the only dependency comes from the scope.
     */
    override fun invoke(it: DefinitionParameters): LocalStore =
            LocalStoreImpl(
        module.get<StoreDataSource>())
}
