/*
 * Loads one page of notifications from the secured RemoteApi for ReviewApi callers and maps each
 * entry to a domain Notification. Errors reach the subscriber unchanged, and no scheduler is set
 * here, so the subscriber's context decides where the request runs.
 */
package com.pririlin.remote

import com.pririlin.data.api.ReviewApi
import com.pririlin.data.domain.model.Notification
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.NotificationsResponseGson
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Single
import io.reactivex.functions.Function

class NotificationRemoteDataSource(private val securedService: RemoteApi) : ReviewApi {

    override fun fetchReviews(request: ReviewApi.ReviewRequest): Single<List<Notification>> {
        val params = mutableMapOf("page" to request.page.toString(), "per_page" to request.perPage.toString())

        val filter = request.filter
        // The filter parameter is added only when a filter is given; otherwise the request carries
        // just page and per_page.
        if (filter != null) {
            params["filter"] = filter.type

        }

        return securedService.getNotifications(params)
                .map(NotificationsResponseMapper)
    }

    private object NotificationsResponseMapper : Function<NotificationsResponseGson, List<Notification>> {
        override fun apply(notificationsResponse: NotificationsResponseGson): List<Notification> {
            // A null notifications list yields an empty result rather than an error.
            return notificationsResponse.notifications.orEmpty().map(RemoteMapper::toDomain)
        }
    }
}
