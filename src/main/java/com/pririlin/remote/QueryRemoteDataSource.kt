/*
 * Implements GroupApi on RemoteApi inquiry endpoints. Each override builds an id or parameter map,
 * calls securedService, and maps records to Query through RemoteMapper: mapRecord for most
 * results, mapPreview for map-area results. Calls that only report success or failure become
 * Single<Resource<Unit>> through completableToResult. The class is open, and TagQueryDataSource
 * and UserQueryDataSource replace only fetchQueries.
 */
package com.pririlin.remote

import com.pririlin.data.api.GroupApi
import com.pririlin.data.domain.model.Query2 as Query
import com.pririlin.data.model.Resource
import com.pririlin.data.model.DateRequest
import com.pririlin.data.model.GroupFeedDataSource
import com.pririlin.data.model.CategoryRequest
import com.pririlin.data.model.LocationRequest
import com.pririlin.data.model.PopularFeedDataSource
import com.pririlin.data.model.SearchRequest
import com.pririlin.data.model.SubscriptionsFeedDataSource
import com.pririlin.data.completableToResult
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.InquiryListResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

open class QueryRemoteDataSource constructor(
    private val securedService: RemoteApi
) : GroupApi {
    
    override fun createQuery(request: GroupApi.RecordFilter): Completable {
        return securedService.createInquiry(buildQueryParams(request))
    }

    override fun fetchQuery(id: Long): Single<Query> {
        // subscribeOn sits before map, so the call is subscribed on the IO scheduler, and only the
        // inquiry field of the response is mapped.
        return securedService.fetchInquiry(id)
            .subscribeOn(Schedulers.io())
            .map { RemoteMapper.mapRecord(it.inquiry) }
    }
    
    override fun setQueryActive(id: Long, isActive: Boolean): Single<Query> {
        return securedService.updateInquiry(id, mapOf("is_active" to isActive))
            .map { RemoteMapper.mapRecord(it.inquiry) }
    }
    
    override fun deleteQuery(id: Long): Completable {
        return securedService.deleteInquiry(id)
    }
    
    override fun removeGroupEntity(request: GroupApi.EntityRef): Single<Resource<Unit>> {
        // An ItemRef calls likeInquiry, and every other EntityRef subtype falls to the else branch
        // and calls unlikeInquiry.
        val call = when(request) {
            is GroupApi.EntityRef.ItemRef -> securedService.likeInquiry(request.id)
            else -> securedService.unlikeInquiry(request.id)
        }
        return call.completableToResult().subscribeOn(Schedulers.io())
    }
    
    override fun removeGroupRef(request: GroupApi.ObjectRef): Single<Resource<Unit>> {
        val call = when(request) {
            is GroupApi.ObjectRef.ObjectIdRef -> securedService.favoriteInquiry(request.id)
            else -> securedService.unfavoriteInquiry(request.id)
        }
        return call.completableToResult().subscribeOn(Schedulers.io())
    }
    
    override fun fetchQueries(request: GroupApi.LabelRequest): Single<List<Query>> {
        // "page" carries request.page. Labels are applied in list order, so a later label of the
        // same kind overwrites the key an earlier one set.
        val params = hashMapOf<String, Any>("per_page" to request.perPage, "page" to request.page)
        // This default category list is used when there is no CategoryRequest label, or when its
        // categories list is empty.
        var categoryIds = listOf(1L)
        request.labels?.forEach { source->
            when(source) {
                is LocationRequest -> params["location_id"] = source.location.id
                is CategoryRequest -> {
                    params["location_id"] = source.location.id
                    categoryIds = source.categories.map { it.id }.ifEmpty { listOf(1L) }
                }
                is GroupFeedDataSource -> if (source.identifier > 0) {
                    params["filter"] = "group"
                    params["group_id"] = source.identifier
                }
                is SearchRequest -> params["search_query"] = source.query
                is DateRequest -> params["created_after_date"] = source.dateString
            }
        }
        // Any SubscriptionsFeedDataSource label selects the feed endpoint, otherwise any
        // PopularFeedDataSource label selects the popular endpoint, otherwise this is null, as it
        // also is when labels is null. Both endpoints ignore categoryIds. For example, labels
        // [CategoryRequest with no categories, PopularFeedDataSource] call fetchPopularInquiries
        // with per_page, page and location_id.
        val searchQuery: Single<InquiryListResponse>? =
            request.labels?.filterIsInstance<SubscriptionsFeedDataSource>()?.takeIf { it.isNotEmpty() }?.run {
                securedService.fetchFeedInquiriesByQuery(params)
            } ?: request.labels?.filterIsInstance<PopularFeedDataSource>()?.takeIf { it.isNotEmpty() }?.run {
                securedService.fetchPopularInquiries(params)
            }
        
        // Without a subscriptions or popular feed label, list the chosen categories, else category 1
        return (searchQuery ?: securedService.fetchInquiriesByCategories(params, categoryIds))
            .map { it.inquiries.orEmpty() }
            .map { list -> list.map { RemoteMapper.mapRecord(it) } }
    }
    
    override fun searchQueriesByArea(swLat: Double,
                                    swLng: Double,
                                    neLat: Double,
                                    neLng: Double,
                                    groupsIds: List<Long>,
                                    tagsIds: List<Long>): Single<List<Query>> {
        // The corners go under sw_ and ne_ keys, with lon in place of lng. Group and tag ids are
        // separate arguments, and a null inquiries list yields an empty list.
        val queryParams = mapOf("sw_lat" to swLat, "sw_lon" to swLng, "ne_lat" to neLat, "ne_lon" to neLng)
        return securedService.fetchMapInquiries(queryParams, groupsIds, tagsIds)
            .map { response -> response.inquiries?.map { RemoteMapper.mapPreview(it) } ?: emptyList() }
    }
    
    override fun reportQuery(id: Long, reason: String): Single<Resource<Unit>> {
        return securedService.reportInquiry(id, reason)
            .completableToResult()
            .subscribeOn(Schedulers.io())
    }
    
    /**
     * description, location_id, group_id and category_id are always present, and each optional
     * field is added only when non-null. For example, tagId null and latitude 1.5 give no tag_id
     * key but lat 1.5. Attachments also need a non-empty list.
     */
    private fun buildQueryParams(query: GroupApi.RecordFilter): Map<String, Any> {
        val params = hashMapOf<String, Any>(
            "description" to query.description,
            "location_id" to query.locationId,
            "group_id" to query.groupId,
            "category_id" to query.categoryId
        )
        query.tagId?.let { params["tag_id"] = it }
        query.validTillDate?.let { params["valid_till_date"] = it }
        query.latitude?.let { params["lat"] = it }
        query.longitude?.let { params["lon"] = it }
        query.attachments?.takeIf { it.isNotEmpty() }?.run {
            params["attachments"] = map { RemoteMapper.mapAttachment(it) }
        }
        return params
    }
    
}
