package com.pririlin.di

import com.pririlin.data.source.GroupRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore

/**
 * Factory for the set-backed GroupRepository; it shares its result type with the list factory.
 */
internal class ModelMapperSetDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, GroupRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): GroupRepository {
        // The cast throws ClassCastException if the lookup returns something other than a
        // BoxStore.
        return GsonModelMapper.createGroupSetRepository(scope.f().a().a(org.koin.b.b.d("", BoxStore::class, null, org.koin.b.c.b_2.a())) as BoxStore)
    }

}
