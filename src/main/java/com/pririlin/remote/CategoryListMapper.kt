package com.pririlin.remote

import com.pririlin.remote.model.Inquiry
import com.pririlin.remote.model.InquiryListResponse
import io.reactivex.functions.Function

object CategoryListMapper : Function<InquiryListResponse, List<Inquiry>> {
    override fun apply(it: InquiryListResponse): List<Inquiry> {
        // Returns the response's own inquiry list without copying it; a missing list is empty.
        return it.inquiries.orEmpty()
    }

}
