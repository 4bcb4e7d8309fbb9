/*
 * Fetches one page of cities that match a text query, wrapped in Resource.
 */
package com.pririlin.data.api

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import io.reactivex.Single

interface SearchApi {
    fun getPage(page: Int, perPage: Int, query: String) : Single<Resource<List<City>>>
}
