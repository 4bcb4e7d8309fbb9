package com.pririlin.di

import com.pririlin.data.source.TagRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore

/**
 * Factory for the TagRepository, backed by the BoxStore registered in the same scope.
 */
internal class ModelMapperDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, TagRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): TagRepository {
        // The cast throws ClassCastException if the lookup returns something other than a
        // BoxStore.
        return GsonModelMapper.createTagRepository(scope.f().a().a(org.koin.b.b.d("", BoxStore::class, null, org.koin.b.c.b_2.a())) as BoxStore)
    }

}
