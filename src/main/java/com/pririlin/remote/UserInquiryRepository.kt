/*
 * Lists the inquiries of one user by overriding only fetchRecordPage to call fetchUserInquiries
 * with the constructor's userId. All other operations come unchanged from BaseRemoteSource.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.ActionResult
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.InquiriesResponse
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Single

class UserInquiryRepository(private val apiService: RemoteApi, private val userId: Long) : BaseRemoteSource(apiService) {

    override fun fetchRecordPage(page: Int, size: Int): Single<List<ActionResult>> {
        return apiService.fetchUserInquiries(userId, page, size).map(UserInquiryListMapper.map())
    }

    object UserInquiryListMapper {
        /**
         * map() returns a function instead of mapping directly. fetchRecordPage calls map() once
         * while building the chain, and the lambda then runs for each response, giving an empty
         * list when inquiries is null.
         */
        fun map(): (InquiriesResponse) -> List<ActionResult> {
            return { response: InquiriesResponse ->
                response.inquiries?.map { RemoteMapper.mapInquiry(it) } ?: listOf()
            }
        }
    }
}
