/*
 * Declares one fetch of a Notification page by offset, limit and a query string.
 */
package com.pririlin.data.repository

import com.pririlin.data.domain.model.Notification
import io.reactivex.Single

interface NotificationsRepository {
  fun getNotifications(offset: Int, limit: Int, query: String): Single<List<Notification>>
}
