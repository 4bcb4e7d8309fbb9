/*
 * Lists the inquiries for one tagId by overriding only fetchQueries. Every other GroupApi call is
 * inherited from QueryRemoteDataSource with the same securedService.
 */
package com.pririlin.remote

import com.pririlin.data.api.GroupApi
import com.pririlin.data.domain.model.Query2 as Query
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.mapping.RemoteMapper
import io.reactivex.Single

class TagQueryDataSource(
    private val tagId: Long,
    private val securedService: RemoteApi
) : QueryRemoteDataSource(securedService) {

    override fun fetchQueries(request: GroupApi.LabelRequest): Single<List<Query>> {
        // Only paging is sent: the request labels are ignored, and tagId alone selects the
        // inquiries.
        val queryParams = hashMapOf("per_page" to request.perPage, "page" to request.page)
        return securedService.fetchTagInquiriesFiltered(tagId, queryParams)
            .map { it.inquiries }
            .map { list -> list.map { RemoteMapper.mapRecord(it) } }
    }
    
}
