package com.pririlin.di

import com.pririlin.data.LocalStoreImpl
import com.pririlin.data.datasource.StoreDataSource
import com.pririlin.data.repository.LocalStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Local store provider */
internal class LocalStoreProvider(private val module: ModuleDefinition) :
    (ParameterList) -> LocalStore {
    /**
     * LocalStore only wraps the StoreDataSource dependency, so its behaviour comes from that
     * source.
     */
    override fun invoke(it: ParameterList): LocalStore =
            LocalStoreImpl(
        module.get<StoreDataSource>(""))
}
