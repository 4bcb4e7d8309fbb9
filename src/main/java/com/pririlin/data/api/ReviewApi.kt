package com.pririlin.data.api

import com.pririlin.data.model.TypeTag
import com.pririlin.data.domain.model.Notification
import io.reactivex.Single

interface ReviewApi {
    fun fetchReviews(params: ReviewRequest) : Single<List<Notification>>
    /**
     * filter is nullable, so a request can be built without choosing a TypeTag.
     */
    class ReviewRequest(val page: Int, val perPage: Int, val filter: TypeTag?)
}
