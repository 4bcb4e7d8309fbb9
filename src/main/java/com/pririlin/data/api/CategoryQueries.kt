/*
 * Fetches categories one page at a time; CategoryRequest carries the page number and size.
 */
package com.pririlin.data.api

import com.pririlin.data.domain.model.Category
import io.reactivex.Single

interface CategoryQueries {
    fun getCategories(request: CategoryRequest) : Single<List<Category>>
    class CategoryRequest(val page: Int, val perPage: Int)
}
