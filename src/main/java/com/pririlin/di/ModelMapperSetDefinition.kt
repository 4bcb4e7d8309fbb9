/*
 * Provides a GroupRepository from GsonModelMapper.provideGroupUserRepository over the scope's
 * BoxStore; the return type alone does not distinguish it from the ModelMapperListDefinition
 * result.
 */
package com.pririlin.di

import com.pririlin.data.api.GroupRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ModelMapperSetDefinition(private val scope: Scope) : Function1<DefinitionParameters, GroupRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): GroupRepository {
        return GsonModelMapper.provideGroupUserRepository(scope.get<BoxStore>())
    }

}
