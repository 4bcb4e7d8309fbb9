// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging),
// which needs Google Play services and a Firebase project. A message is delivered by starting the
// service with action com.google.firebase.MESSAGING_EVENT and the data as string extras; a new
// token with action com.google.firebase.messaging.NEW_TOKEN and the extra "token".
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_MESSAGING_EVENT -> {
                val extras = intent.extras
                val data = HashMap<String, String>()
                extras?.keySet()?.forEach { key -> extras.get(key)?.let { data[key] = it.toString() } }
                // Called on the main thread, inside onStartCommand, whereas the real service calls
                // onMessageReceived and onNewToken on a background thread.
                onMessageReceived(RemoteMessage(data))
            }
            ACTION_NEW_TOKEN -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
