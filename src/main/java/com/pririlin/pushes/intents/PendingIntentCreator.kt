/*
 * Lets callers get the PendingIntent a push should open, given a Context.
 */
package com.pririlin.pushes.intents

import android.app.PendingIntent
import android.content.Context

interface PendingIntentCreator {

  fun getPendingIntent(
      context: Context
  ): PendingIntent

  companion object
}
