package com.pririlin.di

import com.pririlin.data.NotificationsRepositoryImpl
import com.pririlin.data.datasource.NotificationsDataSource
import com.pririlin.data.repository.NotificationsRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Notifications repository provider */
internal class NotificationsRepositoryProvider(private val module: ModuleDefinition) :
    (ParameterList) -> NotificationsRepository {
    /**
     * Only the remote notifications source is wired in, so this repository reads through the
     * DATASOURCE_REMOTE definition.
     */
    override fun invoke(it: ParameterList): NotificationsRepository =
            NotificationsRepositoryImpl(
        module.get<NotificationsDataSource>("DATASOURCE_REMOTE"))
}
