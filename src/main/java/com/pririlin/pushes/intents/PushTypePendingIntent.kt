/*
 * Opens MainActivity in a fresh task, carrying a fixed action and the push type as an extra.
 * Pushes of one type share a PendingIntent that FLAG_UPDATE_CURRENT refreshes.
 */
package com.pririlin.pushes.intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.pririlin.ui.MainActivity

class PushTypePendingIntent(
    private val pushType: String
) : PendingIntentCreator {

  override fun getPendingIntent(
      context: Context
  ): PendingIntent {
    val intent = Intent(
        context,
        MainActivity::class.java
    ).apply {
      // NEW_TASK together with CLEAR_TASK drops whatever was in the app's task, so MainActivity
      // becomes its only screen.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      action = "com.pririlin.pushes.IPushPendingIntentCreator.PUSH_NOTIFICATION"
      putExtra("com.pririlin.pushes.IPushPendingIntentCreator.EXTRA_PUSH_TYPE", pushType)
    }

    // Extras don't separate PendingIntents, so the request code follows the push type and each
    // type keeps its own.
    return TaskStackBuilder.create(context).apply {
      addNextIntent(intent)
    }.getPendingIntent(pushType.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT)!!

  }
}
