/*
 * Answers CategoryQueries with a one-element category list built in place and emitted at once
 * through Single.just, so subscribing does no network work and ignores the request.
 */
package com.pririlin.remote

import com.pririlin.data.api.CategoryQueries
import com.pririlin.data.domain.model.Category
import com.pririlin.remote.api.ApiService
import io.reactivex.Single

class CategoryRemoteSource(private val commonService: ApiService) : CategoryQueries {

	// Returns a fixed placeholder category without calling the service
	override fun getCategories(request: CategoryQueries.CategoryRequest): Single<List<Category>> {
		val stubCategory = Category(1L, "Stub!!", "https://assets.example/icons/png/talk-icon.png")
		return Single.just(listOf(stubCategory))
	}

}
