package com.pririlin.pushes.intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.pririlin.pushes.QueriesPush
import com.pririlin.ui.MainActivity
import com.pririlin.ui.conversation.ConversationActivity

class ConversationPendingIntent(
    private val push: QueriesPush
) : PendingIntentCreator {

  override fun getPendingIntent(
      context: Context
  ): PendingIntent {
    val mainIntent = Intent(
        context,
        MainActivity::class.java
    ).apply {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    val conversationIntent = Intent(
      context,
      ConversationActivity::class.java
    ).apply {
      putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", push.userId)
      // The action makes this intent differ from other ConversationActivity intents when
      // PendingIntents are matched.
      action = "com.pririlin.pushes.IPushPendingIntentCreator.PUSH_MESSAGE"
    }

    // MainActivity sits under the conversation, so Back returns to the main screen instead of
    // leaving the app. The request code follows the receiver id, so each conversation keeps its
    // own PendingIntent and FLAG_UPDATE_CURRENT only refreshes that one.
    return TaskStackBuilder.create(context).apply {
      addNextIntent(mainIntent)
      addNextIntent(conversationIntent)
    }.getPendingIntent(push.userId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT)!!

  }
}
