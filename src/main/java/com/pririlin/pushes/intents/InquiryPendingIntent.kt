package com.pririlin.pushes.intents

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.pririlin.pushes.QueriesPush
import com.pririlin.ui.MainActivity
import com.pririlin.ui.inquiry.InquiryDetailsActivity

class InquiryPendingIntent(
    private val push: QueriesPush
) : PendingIntentCreator {

  override fun getPendingIntent(
      context: Context
  ): PendingIntent {
    // Always the bottom of the stack, whether or not the details screen is added.
    val mainIntent = Intent(
        context,
        MainActivity::class.java
    ).apply {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    val detailsAction = push.inquiryId

    // The request code follows the inquiry id, so each inquiry keeps its own PendingIntent
    // and FLAG_UPDATE_CURRENT only updates a later call for the same inquiry.
    return TaskStackBuilder.create(context).apply {
      addNextIntent(mainIntent)

      // The details screen is only stacked when the push names an inquiry
      if (detailsAction != null) {
        val detailsIntent = Intent(
            context,
            InquiryDetailsActivity::class.java
        ).apply {
          putExtra("InquiryDetailsActivity.EXTRA_KEY_QUERY_ID", push.inquiryId)
        }
        addNextIntent(detailsIntent)
      }
    }.getPendingIntent(detailsAction?.hashCode() ?: 0, PendingIntent.FLAG_UPDATE_CURRENT)!!

  }
}
