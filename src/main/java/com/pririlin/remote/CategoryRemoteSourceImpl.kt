/*
 * Fetches Query2 records for one location by turning request labels into query conditions and
 * calling RemoteApi.fetchCategoryInquiries with the constructor's locationId and those conditions.
 * The response is then unwrapped by CategoryListMapper and converted by CategoryDomainMapper.
 */
package com.pririlin.remote

import com.pririlin.data.api.GroupApi
import com.pririlin.data.model.CategoryRequest
import com.pririlin.data.model.DateRequest
import com.pririlin.data.model.GroupFeedDataSource
import com.pririlin.data.domain.model.Query2
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Single

class CategoryRemoteSourceImpl(private val locationId: Long, private val securedService: RemoteApi) : QueryRemoteDataSource(securedService) {

	override fun fetchQueries(request: GroupApi.LabelRequest): Single<List<Query2>> {
		// Paging is always sent, and page takes its value from request.page.
		val conditions = hashMapOf<String, Any>(
				"per_page" to request.perPage,
				"page" to request.page)
		// Labels are optional; a later label of the same kind overwrites an earlier one, and
		// labels of other types add nothing.
		request.labels?.iterator()?.forEach {
			when (it) {
				is CategoryRequest -> {
					conditions["location_id"] = it.location.id
				}
				is GroupFeedDataSource -> {
					// An identifier of zero or below leaves group_id out of the conditions.
					if (it.identifier > 0L) {
						conditions["group_id"] = it.identifier
					}
				}
				is DateRequest -> {
					conditions["created_after_date"] = it.dateString
				}
			}
		}

		return securedService.fetchCategoryInquiries(locationId, conditions)
				.map(CategoryListMapper)
				.map(CategoryDomainMapper)
	}

}
