package com.pririlin.remote.request

import com.pririlin.data.domain.model.InquiryFilters

class FilteredInquiriesRequest(private val inquiryFilters: InquiryFilters,
                               private val groupIds: MutableList<Long>?,
                               page: Int,
                               perPage: Int): PagedRequest(page, perPage)
{

    override fun count() = 1

    override fun attributes(): Map<String, Any> {
        val params = filterParams(inquiryFilters)
        // Paging keys are added last, so they overwrite any filter key of the same name.
        params.putAll(super.attributes())

        return params
    }

    override fun parentIds(): MutableList<Long>? {
        // Interests without an id are dropped, which gives an empty list when none have one.
        return inquiryFilters.interests
                .mapNotNull { it.id }
                .toMutableList()
    }

    override fun childIds(): MutableList<Long>? {
        return groupIds
    }


    /**
     * Returns a mutable HashMap so attributes() can add the paging keys into it.
     */
    private fun filterParams(inquiryFilters: InquiryFilters): HashMap<String, Any> {
        return hashMapOf<String, Any>(
                "min_age" to inquiryFilters.ageStart,
                "max_age" to inquiryFilters.ageEnd,
                "location_id" to inquiryFilters.city.id,
                "sex" to inquiryFilters.genderString
        )
    }

}
