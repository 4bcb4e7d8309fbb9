/*
 * Extends the paged city search with two ways to store lists of cities: adding and saving.
 */
package com.pririlin.data.api

import com.pririlin.data.domain.model.City
import io.reactivex.Completable

interface LocationRepository : SearchApi {
    fun addLocations(cities: List<City>) : Completable
    fun saveLocations(cities: List<City>) : Completable
}
