/*
 * Builds a fresh NotificationsListDataSource on each create() call, passing along the same
 * repository, filter and loading flags. It keeps the last source it built so callers can reach it
 * through getDataSource().
 */
package com.pririlin.ui.notifications.list

import androidx.databinding.ObservableBoolean
import androidx.paging.DataSource
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.repository.NotificationsRepository

class NotificationsDataSourceFactory(
    private val notificationsRepository: NotificationsRepository,
    private val filter: String,
    private val initialLoading: ObservableBoolean,
    private val noItems: ObservableBoolean
) : DataSource.Factory<NotificationsListDataSource.NotificationsListParams, Notification>() {

    /**
     * Null until the first create() call; after that it always holds the source built most
     * recently.
     */
    private var sourceReference: NotificationsListDataSource? = null

    override fun create(): DataSource<NotificationsListDataSource.NotificationsListParams, Notification> {
        val dataSource = NotificationsListDataSource(notificationsRepository, filter, initialLoading, noItems)
        sourceReference = dataSource

        return dataSource
    }

    fun getDataSource(): NotificationsListDataSource? = sourceReference
}
