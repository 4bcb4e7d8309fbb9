/*
 * Loads one page of inquiries for the group fixed at construction: offset and limit go straight to
 * getGroupInquiries, and each returned inquiry is mapped to an ActionResult.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.ActionResult
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.InquiriesResponse
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Single
import io.reactivex.functions.Function

class GroupInquiriesRemoteSource(
    private val apiService: RemoteApi,
    private val groupId: Long
) : BaseRemoteSource(apiService) {

  override fun fetchRecordPage(
      offset: Int,
      limit: Int
  ): Single<List<ActionResult>> {
    return apiService.getGroupInquiries(groupId, offset, limit)
        .map(GroupInquiryListMapper)
  }

  private object GroupInquiryListMapper : Function<InquiriesResponse, List<ActionResult>> {
    override fun apply(
        t: InquiriesResponse
    ): List<ActionResult> {
      // A response with no inquiries list yields an empty page rather than an error.
      return t.inquiries?.map { RemoteMapper.mapInquiry(it) } ?: emptyList()
    }
  }
}
