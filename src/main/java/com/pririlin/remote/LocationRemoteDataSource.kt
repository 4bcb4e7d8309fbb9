/*
 * Runs a city search against ApiService and turns the reply into a Resource for SearchApi callers.
 * The response passes through three stateless mapper objects in order: it is reduced to its
 * location list, each location becomes a City inside Resource.Success, and any error becomes
 * Resource.Failure rather than an error signal. The request is subscribed on the RxJava io
 * scheduler.
 */
package com.pririlin.remote

import com.pririlin.data.api.SearchApi
import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.LocationGson
import com.pririlin.remote.model.LocationsResponse
import com.pririlin.remote.api.ApiService
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class LocationRemoteDataSource(private val service: ApiService) : SearchApi {

    override fun getPage(page: Int, perPage: Int, query: String): Single<Resource<List<City>>> {
        // Only the query is sent, as the "city" parameter; page and perPage are not passed on.
        // Because onErrorReturn comes after both maps, a failure in the request or in either
        // mapper reaches the subscriber as a Failure value.
        return service.getLocations(mapOf("city" to query))
                .map(LocationsResponseMapper)
                .map(LocationsToDomainMapper)
                .onErrorReturn(LocationsErrorMapper)
                .subscribeOn(Schedulers.io())
    }

    private object LocationsToDomainMapper : Function<List<LocationGson>, Resource<List<City>>> {
        override fun apply(locations: List<LocationGson>): Resource<List<City>> {
            return Resource.Success(locations.map(RemoteMapper::mapLabel))
        }
    }

    private object LocationsErrorMapper : Function<Throwable, Resource<List<City>>> {
        override fun apply(throwable: Throwable): Resource.Failure<List<City>> {
            return Resource.Failure(throwable)
        }
    }

    private object LocationsResponseMapper : Function<LocationsResponse, List<LocationGson>> {
        override fun apply(response: LocationsResponse): List<LocationGson> {
            // A missing locations list gives an empty list, so the caller gets a Success with no
            // cities, not a Failure.
            return response.locations.orEmpty()
        }
    }
}
