package com.pririlin.ui.notifications

import com.pririlin.base.BaseViewModel

/**
 * Holds no state; it is created through Koin for the fragment.
 */
class NotificationsViewModel : BaseViewModel() {
}
