package com.pririlin.pushes.intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.pririlin.pushes.QueriesPush
import com.pririlin.ui.conversation.ConversationActivity

class DirectConversationPendingIntent(
    private val push: QueriesPush
) : PendingIntentCreator {

  override fun getPendingIntent(
      context: Context
  ): PendingIntent {
    val intent = Intent(
        context,
        ConversationActivity::class.java
    ).apply {
      putExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", push.userId)
      action = ""
    }

    // Opens only the conversation, with no MainActivity beneath it. The request code follows the
    // receiver id, so each conversation keeps its own PendingIntent.
    return PendingIntent.getActivity(
        context, push.userId.hashCode(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
  }
}
