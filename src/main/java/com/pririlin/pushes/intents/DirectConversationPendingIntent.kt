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

    // Opens only the conversation, with no MainActivity beneath it. A later call with request code
    // 0 overwrites the receiver id.
    return PendingIntent.getActivity(
        context, 0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
  }
}
