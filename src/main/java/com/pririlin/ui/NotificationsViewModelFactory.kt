package com.pririlin.ui

import com.pririlin.ui.notifications3.NotificationsViewModel
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds the notifications view model; the caller passes the user id as the only injection
 * parameter.
 */
internal class NotificationsViewModelFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> NotificationsViewModel {
    override fun invoke(params: ParameterList): NotificationsViewModel {
        val (uid: String) = params
        // The second dependency is resolved by the name INQUIRIES_FEED_KEY, so that binding must
        // exist under exactly this name.
        return NotificationsViewModel(scope.get(), scope.get("INQUIRIES_FEED_KEY"), scope.get(), scope.get(), uid)
    }
}
