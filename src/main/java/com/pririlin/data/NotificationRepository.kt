package com.pririlin.data

import com.pririlin.data.api.ReviewApi
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.model.TypeTag
import com.pririlin.data.repository.NotificationsRepository
import io.reactivex.Single

internal class NotificationRepository(
        private val notificationRemoteDataSource: ReviewApi
) : NotificationsRepository {

    /**
     * The filter string is sent as a TypeTag. Nothing is cached, so every call hits the remote
     * API.
     */
    override fun getReports(page: Int, perPage: Int, filter: String): Single<List<Notification>> {
        return notificationRemoteDataSource
                .fetchReviews(
                        ReviewApi.ReviewRequest(
                                page = page,
                                perPage = perPage,
                                filter = TypeTag(filter))
                )
    }

}
