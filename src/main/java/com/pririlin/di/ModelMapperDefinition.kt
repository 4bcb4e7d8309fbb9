/*
 * Provides the TagRepository on top of the BoxStore resolved from the Koin scope, through
 * GsonModelMapper.provideTagRepository; resolution fails if no BoxStore is registered.
 */
package com.pririlin.di

import com.pririlin.data.api.TagRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class ModelMapperDefinition(private val scope: Scope) : Function1<DefinitionParameters, TagRepository> {

    override fun invoke(parametersHolder: DefinitionParameters): TagRepository {
        return GsonModelMapper.provideTagRepository(scope.get<BoxStore>())
    }

}
