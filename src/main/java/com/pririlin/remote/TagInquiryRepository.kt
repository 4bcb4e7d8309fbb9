/*
 * Serves the inquiries of one tag by replacing only fetchRecordPage, which calls fetchTagInquiries
 * with the tagId given at construction. Every other RecordApi method is inherited from
 * BaseRemoteSource and does not use the tag.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.ActionResult
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.InquiriesResponse
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Single

class TagInquiryRepository(private val apiService: RemoteApi, private val tagId: Long) : BaseRemoteSource(apiService) {

    override fun fetchRecordPage(page: Int, size: Int): Single<List<ActionResult>> {
        return apiService.fetchTagInquiries(tagId, page, size).map(TagInquiryListMapper::map)
    }

    /**
     * A null inquiries list maps to an empty list.
     */
    object TagInquiryListMapper {
        fun map(response: InquiriesResponse): List<ActionResult> {
            return response.inquiries?.map { RemoteMapper.mapInquiry(it) } ?: listOf()
        }
    }
}
