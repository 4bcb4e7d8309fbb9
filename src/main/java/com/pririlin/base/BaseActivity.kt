/*
 * Each activity built on this base subscribes to pushes in onCreate. Pushes of type "message" are
 * shown as a notification that opens the direct conversation, and the handler returns true for
 * them. Every other type returns false.
 */
package com.pririlin.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.pririlin.pushes.PushesHandler
import com.pririlin.pushes.intents.DirectConversationPendingIntent

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscribeToPushes()
    }

    /**
     * Overrides must call super so message pushes keep producing notifications.
     */
    @CallSuper
    protected open fun subscribeToPushes() {
        PushesHandler.observePushes(this) { push ->
            when (push.type) {
                "message" -> {
                    PushesHandler.showNotification(
                        this,
                        push,
                        DirectConversationPendingIntent(push)
                    )
                    true
                }
                else -> false
            }
        }
    }
}
