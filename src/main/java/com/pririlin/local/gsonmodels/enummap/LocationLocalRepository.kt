/*
 * Reads and writes City lists through an ObjectBox box of LocationOB entities, converting each way
 * with EntityMapper. getPage loads all stored locations sorted by name and can filter them by a
 * case-insensitive substring. It then maps them to City and wraps the outcome in a Resource, so
 * errors arrive as a failure value rather than an error signal. saveLocations replaces the whole
 * box contents inside one transaction, while addLocations only puts new entities on top of what is
 * already stored.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.LocationRepository
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.local.gsonmodels.EntityMapper
import com.pririlin.local.gsonmodels.models.LocationOB
import com.pririlin.local.gsonmodels.models.LocationOBInfo
import io.objectbox.Box
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class LocationLocalRepository(
        private val locationsBox: Box<LocationOB>
) : LocationRepository {
    override fun getPage(offset: Int, limit: Int, query: String): Single<Resource<List<City>>> = Single.fromCallable {
        var locations: List<LocationOB> = locationsBox.query().order(LocationOBInfo.namePropertyId).build().find()
        if (query.isNotEmpty()) {
            // indexOf ignores case, so the query "par" keeps "Paris" (index 0) and drops "Lyon"
            // (-1); a null name falls back to 0 and is kept.
            locations = locations.filter {
                (it.name?.indexOf(query, 0, true) ?: 0) >= 0
            }
        }
        locations
    }
            .subscribeOn(Schedulers.io())
            .map (LocationListMapper)
            .map (SuccessWrapper)
            .onErrorReturn(FailureWrapper)

    override fun saveLocations(locations: List<City>): Completable = Completable.fromCallable(ReplaceLocationsTask(locations))

    override fun addLocations(locations: List<City>): Completable = Completable.fromCallable {
        locationsBox.put(locations.map(EntityMapper::toLocationOB))
    }

    private object LocationListMapper : Function1<List<LocationOB>, List<City>> {
        override fun invoke(remotes: List<LocationOB>): List<City> = remotes.map(EntityMapper::toLocationData)
    }

    private inner class ReplaceLocationsTask(private val locations: List<City>) : Callable<Any?> {
        /**
         * Completable.fromCallable needs a return value, so Unit is returned; only completion or
         * an error is emitted.
         */
        override fun call(): Any? {
            replaceAll()
            return Unit
        }

        private fun replaceAll() {
            // removeAll and put run inside one transaction, so an exception during put aborts it
            // and the previously stored locations stay in place.
            with(locationsBox) { store.runInTx(InsertLocationsRunnable(this, locations)) }
        }

        private inner class InsertLocationsRunnable(
                private val box: Box<LocationOB>,
                private val locations: List<City>
        ) : Runnable {
            override fun run() {
                box.removeAll()
                box.put(locations.map(EntityMapper::toLocationOB))
            }
        }
    }

    private object SuccessWrapper: Function1<List<City>, Resource<List<City>>> {
        override fun invoke(it: List<City>) = Resource.success(it)
    }

    private object FailureWrapper : Function1<Throwable, Resource<List<City>>> {
        override fun invoke(it: Throwable) = Resource.failure<List<City>>(it)
    }
}
