/*
 * Sets up process-wide services once per process, before any activity starts. It attaches crash
 * reporting and registers the push handler's observer on the process lifecycle. It then starts the
 * Koin container with the UI, app, purchase and chat modules. Finally it creates the main
 * notification channel and initializes the Places and Branch SDKs.
 */
package com.pririlin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.google.android.libraries.places.api.Places
import com.pririlin.chat.di.chatModule
import com.pririlin.di.appModule
import com.pririlin.purchase.purchaseModule
import com.pririlin.pushes.PushesHandler
import com.pririlin.ui.uiModule
import io.fabric.sdk.android.Fabric
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class QueriesApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        // Observing the process lifecycle gives the push handler app-wide foreground and
        // background events rather than per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(PushesHandler.lifecycleObserver)

        // Koin must be started here so any activity or ViewModel created later can resolve its
        // dependencies.
        startKoin { androidContext(this@QueriesApp); modules(listOf(uiModule, appModule, purchaseModule, chatModule)) }

        createNotificationChannel()
        Places.initialize(applicationContext, "YOUR_PLACES_API_KEY")
        io.branch.referral.Branch.getAutoInstance(this)
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_main)
            // On Android, a channel's importance and sound are fixed once it is created under this
            // id, so later changes to them need a new id.
            val channel = NotificationChannel("queries.notification.channel.main", name, NotificationManager.IMPORTANCE_HIGH)
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes)
            NotificationManagerCompat.from(this).createNotificationChannel(channel)
        }
    }

}
