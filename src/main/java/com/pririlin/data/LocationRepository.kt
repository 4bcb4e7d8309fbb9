/*
 * Supplies city lists in two ways: paged queries read the local store first, and the full list
 * always comes from the remote source and is then stored. In both paths the local write happens
 * inside flatMap, so the remote Resource is emitted only after that write completes. Non-Success
 * remote results are passed through without touching the local store.
 */
package com.pririlin.data

import com.pririlin.data.api.LocationRepository as LocationLocalDataSource
import com.pririlin.data.api.SearchApi
import com.pririlin.data.domain.model.City
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.AuthService
import io.reactivex.Single

internal class LocationRepository(
        private val locationRemoteDS: SearchApi,
        private val locationLocalDS: LocationLocalDataSource
) : AuthService {

    // Serves the cached page when it has entries, otherwise fetches it remotely and caches the result.
    override fun getCitiesPage(page: Int, perPage: Int, query: String): Single<Resource<List<City>>> =
            locationLocalDS.getPage(page, perPage, query)
                    .flatMap { cacheDSResponse ->
                        if (cacheDSResponse is Resource.Success && !cacheDSResponse.value.isEmpty()) {
                            // Any non-Success cache result counts as a miss, and so does a Success
                            // with an empty list, so an empty cached page always leads to a remote
                            // fetch.
                            Single.just(cacheDSResponse)
                        } else {
                            locationRemoteDS.getPage(page, perPage, query)
                                    .flatMap { response ->
                                        if (response is Resource.Success) {
                                            // toSingleDefault emits the original remote response
                                            // once addLocations completes; if the write fails, the
                                            // whole Single fails even though the fetch succeeded.
                                            locationLocalDS.addLocations(response.value).toSingleDefault(response)
                                        } else {
                                            Single.just(response)
                                        }
                                    }
                        }
                    }

    // Fetches all locations remotely and stores them locally on success.
    override fun getCities(): Single<Resource<List<City>>> = locationRemoteDS.getPage(1, 999, "")
            .flatMap { response ->
                if (response is Resource.Success) {
                    // The cache is never read first here. The request asks for page 1 with 999 per
                    // page and an empty query, and the result is stored with saveLocations rather
                    // than the addLocations used by getCitiesPage.
                    locationLocalDS.saveLocations(response.value).toSingleDefault(response)
                } else {
                    Single.just(response)
                }
            }

}
