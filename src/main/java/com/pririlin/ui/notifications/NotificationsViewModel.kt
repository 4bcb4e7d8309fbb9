package com.pririlin.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.repository.AuthDataSource
import io.reactivex.disposables.Disposable

/**
 * Holds the count of unread messages shown on the main screen's badge.
 */
class NotificationsViewModel(private val conversations: AuthDataSource) : BaseViewModel() {

    val unseenNotifications: LiveData<Int> = MutableLiveData()
    private var check: Disposable? = null

    /** Asks the server for the unread count, unless a check is still running. */
    fun checkForNotificationsIfNeeded() {
        if (check?.isDisposed == false) return
        check = conversations.getUnreadMessagesCount()
            .subscribe({ (unseenNotifications as MutableLiveData).postValue(it) }, { })
    }

    override fun onCleared() {
        check?.dispose()
        super.onCleared()
    }
}
