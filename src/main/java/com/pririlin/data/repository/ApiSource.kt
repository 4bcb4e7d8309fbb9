/*
 * Declares one paged Category fetch; the empty companion object can host extensions.
 */
package com.pririlin.data.repository

import com.pririlin.data.domain.model.Category
import io.reactivex.Single

interface ApiSource {
  fun getCategories(page: Int, perPage: Int): Single<List<Category>>

  companion object
}
