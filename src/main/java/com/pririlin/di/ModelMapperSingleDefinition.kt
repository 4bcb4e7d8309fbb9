package com.pririlin.di

import com.pririlin.data.source.CategoryRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore

/**
 * Factory for the CategoryRepository, backed by the BoxStore registered in the same scope.
 */
internal class ModelMapperSingleDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, CategoryRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): CategoryRepository {
        // The cast throws ClassCastException if the lookup returns something other than a
        // BoxStore.
        return GsonModelMapper.createCategoryRepository(scope.f().a().a(org.koin.b.b.d("", BoxStore::class, null, org.koin.b.c.b_2.a())) as BoxStore)
    }

}
