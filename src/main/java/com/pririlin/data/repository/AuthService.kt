package com.pririlin.data.repository

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.City
import io.reactivex.Single

interface AuthService {
  fun getUserList(): Single<Resource<List<City>>>
  /**
   * query may be null; results arrive wrapped in a Resource.
   */
  fun getUserListPage(pageNumber: Int, pageSize: Int, query: String): Single<Resource<List<City>>>

  companion object
}
