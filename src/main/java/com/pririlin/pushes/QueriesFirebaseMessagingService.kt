/*
 * Firebase entry point: each incoming data message is forwarded to PushesHandler, and each new
 * token is passed to TokenRepository.
 */
package com.pririlin.pushes

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pririlin.data.api.TokenRepository
import com.pririlin.utils.logMessage
import org.koin.android.ext.android.inject

class QueriesFirebaseMessagingService : FirebaseMessagingService() {

    val repository: TokenRepository by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logMessage("TEST message received")
        PushesHandler.onPushReceived(this, remoteMessage.data)
    }

    /**
     * subscribe() only starts the call; nothing here reacts to its result.
     */
    override fun onNewToken(token: String) {
        repository
            .setToken(token)
            .subscribe()
    }

    companion object {}
}
