package com.pririlin.di

import com.pririlin.data.datasource.RemoteCategoriesSource
import com.pririlin.remote.RemoteServiceFactory

import org.koin.core.parameter.ParameterList

/**
 * Needs no Android context or parameters, so a single object instance serves every call.
 */
object RemoteCategoriesSourceDefinition : (ParameterList) -> RemoteCategoriesSource {
    override fun invoke(it: ParameterList): RemoteCategoriesSource =
        RemoteServiceFactory.createRemoteCategoriesSource()
}
