/*
 * Declares City fetches wrapped in Resource, either all at once or paged and filtered by a query
 * string.
 */
package com.pririlin.data.repository

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import io.reactivex.Single

interface AuthService {
  fun getCities(): Single<Resource<List<City>>>
  fun getCitiesPage(page: Int, perPage: Int, query: String): Single<Resource<List<City>>>

  companion object
}
