/*
 * Turns inquiry filters into a paged inquiries query with count 1. attributes merges the age
 * range, city and sex with the page keys from PagedRequest. parentIds carries the selected
 * interest ids, and childIds passes the group ids through unchanged.
 */
package com.pririlin.remote.request

import com.pririlin.data.domain.model.InquiryFilters

class FilteredInquiriesRequest(private val inquiryFilters: InquiryFilters,
                               private val groupIds: MutableList<Long>?,
                               page: Int,
                               perPage: Int): PagedRequest(page, perPage)
{

    override val count get() = 1

    override val attributes: Map<String, Any> get() {
        val params = filterParams(inquiryFilters)
        // The paging keys are added after the filter keys, so if a key were shared, the page value
        // would win.
        params.putAll(super.attributes)

        return params
    }

    /**
     * Interests without an id are dropped. The result is never null, but it is empty when no
     * interest has an id.
     */
    override val parentIds: MutableList<Long>? get() {
        return inquiryFilters.interests
                .mapNotNull { it.id }
                .toMutableList()
    }

    override val childIds: MutableList<Long>? get() {
        return groupIds
    }


    /**
     * Returns a mutable HashMap so attributes can add the paging keys into it.
     */
    private fun filterParams(inquiryFilters: InquiryFilters): HashMap<String, Any> {
        return hashMapOf<String, Any>(
                "min_age" to inquiryFilters.ageStart,
                "max_age" to inquiryFilters.ageEnd,
                "location_id" to inquiryFilters.city.id,
                "sex" to inquiryFilters.gender
        )
    }

}
