package com.pririlin.di

import com.pririlin.data.source.LocationRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import io.objectbox.BoxStore

/**
 * Factory for the LocationRepository, backed by the BoxStore registered in the same scope.
 */
internal class ModelMapperConfigDefinition(private val scope: org.koin.c.a.a_2) : Function1<org.koin.b.c.a_2, LocationRepository> {

    override fun invoke(parametersHolder: org.koin.b.c.a_2): LocationRepository {
        // The cast throws ClassCastException if the lookup returns something other than a
        // BoxStore.
        return GsonModelMapper.createLocationRepository(scope.f().a().a(org.koin.b.b.d("", BoxStore::class, null, org.koin.b.c.b_2.a())) as BoxStore)
    }

}
