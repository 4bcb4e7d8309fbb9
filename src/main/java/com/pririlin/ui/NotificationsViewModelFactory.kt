/*
 * Builds a NotificationsViewModel for the user whose id string is the first definition parameter.
 * The id is passed last, after four scope dependencies; the second of these is the
 * InquiriesRepository looked up with the project's named helper under "INQUIRIES_FEED_KEY".
 */
package com.pririlin.ui

import com.pririlin.ui.notifications3.NotificationsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.pririlin.di.named
import com.pririlin.data.repository.InquiriesRepository

internal class NotificationsViewModelFactory(private val scope: Scope) :
    (DefinitionParameters) -> NotificationsViewModel {
    override fun invoke(params: DefinitionParameters): NotificationsViewModel {
        val (uid: String) = params
        return NotificationsViewModel(scope.get(), scope.get(named<InquiriesRepository>("INQUIRIES_FEED_KEY")), scope.get(), scope.get(), uid)
    }
}
