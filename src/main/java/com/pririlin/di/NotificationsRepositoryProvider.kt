/*
 * Builds the notifications repository over the remote ReviewApi source registered under the
 * DATASOURCE_REMOTE qualifier.
 */
package com.pririlin.di

import com.pririlin.data.NotificationRepository as NotificationsRepositoryImpl
import com.pririlin.data.api.ReviewApi as NotificationsDataSource
import com.pririlin.data.repository.NotificationsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Notifications repository provider */
internal class NotificationsRepositoryProvider(private val module: Scope) :
    (DefinitionParameters) -> NotificationsRepository {
    /**
     * The lookup needs a ReviewApi bound under exactly that qualifier; an unnamed binding of the
     * type does not satisfy it.
     */
    override fun invoke(it: DefinitionParameters): NotificationsRepository =
            NotificationsRepositoryImpl(
        module.get<NotificationsDataSource>(named<NotificationsDataSource>("DATASOURCE_REMOTE")))
}
