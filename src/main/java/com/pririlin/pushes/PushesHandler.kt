/*
 * Routes incoming push payloads: onPushReceived parses each one and, in the foreground, posts it
 * to the main thread for in-app listeners; in the background it shows a system notification whose
 * tap target depends on the push type. Listeners register through observePushes, which ties them
 * to a lifecycle; they sit in a deque and are removed on ON_DESTROY. Foreground pushes that no
 * listener consumes wait in batchedPushes until handleBatchedMessages replays them. isForeground
 * changes only when lifecycleObserver receives ON_START or ON_STOP, so it stays false until that
 * observer is attached to a lifecycle.
 */
package com.pririlin.pushes

import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.firebase.iid.FirebaseInstanceId
import com.pririlin.R
import com.pririlin.pushes.intents.ConversationPendingIntent
import com.pririlin.pushes.intents.InquiryPendingIntent
import com.pririlin.pushes.intents.PendingIntentCreator
import com.pririlin.pushes.intents.PushTypePendingIntent
import com.pririlin.utils.logMessage
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean

object PushesHandler {

    /**
     * Written by lifecycle callbacks and read in onPushReceived, which can run off the main
     * thread.
     */
    private val isForeground = AtomicBoolean(false)

    /**
     * Kept in registration order; dispatch walks it from the newest end.
     */
    private val pushListeners = ArrayDeque<PushListener>()

    /**
     * Foreground pushes that no listener handled, kept until handleBatchedMessages.
     */
    private val batchedPushes = ArrayDeque<QueriesPush>()

    /**
     * Marks the app as foreground between ON_START and ON_STOP of whichever lifecycle it is
     * attached to.
     */
    val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onEnterForeground() {
            isForeground.set(true)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onEnterBackground() {
            isForeground.set(false)
        }
    }

    fun onPushReceived(context: Context, payload: Map<String, String>) {
        try {
            val push = PushParser.parse(payload)
            logMessage("push --> $push; is foreground = $isForeground")
            // In the foreground the push goes to in-app listeners instead of a notification, and
            // posting to the main looper runs every listener on the UI thread.
            if (isForeground.get())
                Handler(Looper.getMainLooper()).post { dispatchToListeners(push) }
            else {
                // The tap target comes from the type: "message" gets a conversation intent, "news"
                // an inquiry intent, and any other type an intent built only from the type string.
                val intentCreator: PendingIntentCreator = when (push.type) {
                    "message" -> ConversationPendingIntent(push)
                    "news" -> InquiryPendingIntent(push)
                    else -> PushTypePendingIntent(push.type)
                }

                showNotification(context, push, intentCreator)
            }
        } catch (exc: IllegalStateException) {
            exc.printStackTrace()
        }
    }

    /**
     * Posts one content notification and, on API 24 and above, a group summary, so that pushes of
     * the same type stack under one group.
     */
    fun showNotification(
        context: Context,
        push: QueriesPush,
        intentCreator: PendingIntentCreator
    ) {
        val title = getPushTitle(context, push)
        val text = getPushText(context, push)

        // Category and group are both the raw type string, so each push type forms its own
        // notification group.
        val contentNotification = NotificationCompat.Builder(
            context,
            "queries.notification.channel.main"
        )
            .setSmallIcon(R.drawable.ic_hello_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(intentCreator.getPendingIntent(context))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setCategory(push.type)
            .setGroup(push.type)
            .setAutoCancel(true)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(text)
            )

        // The summary has no title or text of its own; it only anchors the group.
        val summaryNotificationBuilder = NotificationCompat.Builder(
            context,
            "queries.notification.channel.main"
        )
            .setSmallIcon(R.drawable.ic_hello_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setCategory(push.type)
            .setGroup(push.type)
            .setGroupSummary(true)
            .setAutoCancel(true)

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // Pushes from a known user share one notification per user
        val id = push.userId?.toInt() ?: getNotificationId(push)
        // Example: userId 42 always reuses id 42, so a new push from that user replaces the old
        // one; with no userId a "comment" push uses -9, so there is one notification per type.
        // toInt() keeps only the low 32 bits of larger ids.
        notificationManagerCompat.notify(id, contentNotification.build())

        // Group summaries are posted only from API 24, where bundled notifications exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            notificationManagerCompat.notify(
                getSummaryNotificationId(push),
                summaryNotificationBuilder.build()
            )
    }

    /**
     * A listener for an already destroyed owner is skipped, because that owner will never send the
     * ON_DESTROY that removes it again.
     */
    fun observePushes(owner: LifecycleOwner, listener: (push: QueriesPush) -> Boolean) {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED)
            return

        // The constructor does all the registration; pushListeners and the lifecycle keep the
        // instance reachable.
        LifecycleOnPushReceivedListener(lifecycle, listener)
    }

    fun paused(owner: LifecycleOwner, listener: (push: QueriesPush) -> Boolean) = observePushes(owner, listener)

    /**
     * The listener sees every push and never consumes it.
     */
    fun setListener(owner: LifecycleOwner, listener: (push: QueriesPush) -> Unit) =
        observePushes(owner) { listener(it); false }

    /**
     * Shows the notification at once; nothing is queued.
     */
    fun batching(context: Context, push: QueriesPush, intentCreator: PendingIntentCreator) =
        showNotification(context, push, intentCreator)

    /**
     * Dispatches on the caller's thread, not through the main looper as onPushReceived does.
     */
    fun handleBatchedMessages() {
        // Copy and clear first, because dispatchToListeners adds each push that is still unhandled
        // back to batchedPushes; iterating the live deque would reach those pushes again.
        val pushes = batchedPushes.toList()
        batchedPushes.clear()
        pushes.forEach { dispatchToListeners(it) }
    }

    private fun dispatchToListeners(push: QueriesPush) {
        // The most recently added listener gets the push first; stop once one handles it
        val iterator = pushListeners.descendingIterator()

        while (iterator.hasNext()) {
            val listener = iterator.next()
            val isHandled = listener.handle(push)

            if (isHandled) {
                return
            }
        }
        // Reached when no listener consumed the push, including when none is registered;
        // background pushes never get here.
        batchedPushes.add(push)
    }

    /**
     * Unknown types get an empty title; "news" prefers the headline from the payload.
     */
    private fun getPushTitle(context: Context, push: QueriesPush) =
        when (push.type) {
            "message" -> context.getString(R.string.push_message_title)
            "news" -> push.systemTitle ?: context.getString(R.string.push_news_title)
            "comment" -> context.getString(R.string.push_comment_title)
            "inquiry_liked",
            "liked_profile",
            "post_liked" -> context.getString(R.string.push_liked_title)
            "subscribed_tag_inquiry" ->
                push.userName
                    ?: context.getString(R.string.push_new_inquiry_by_tag_title)
            "rewarded" -> context.getString(R.string.push_rewarded_title)
            else -> ""
        }

    /**
     * The sender name or tag fills the string template; "proposal" has text here but falls to the
     * empty title branch above.
     */
    private fun getPushText(context: Context, push: QueriesPush) =
        when (push.type) {
            "message" -> context.getString(R.string.push_message_text, push.userName)
            "comment" -> context.getString(R.string.push_comment_text, push.userName)
            "inquiry_liked" -> context.getString(
                R.string.push_liked_text,
                push.userName
            )
            "liked_profile" -> context.getString(
                R.string.push_profile_liked_text,
                push.userName
            )
            "post_liked" -> context.getString(
                R.string.push_publication_liked_text,
                push.userName
            )
            "news" -> push.systemMessage ?: ""
            "proposal" -> context.getString(R.string.push_proposal_text, push.userName)
            "subscribed_tag_inquiry" -> context.getString(R.string.push_new_inquiry_by_tag_descr, push.tagName)
            "rewarded" -> context.getString(R.string.push_rewarded_text, push.userName)
            else -> ""
        }

    /**
     * Used only when userId is null; there is one fixed id per type, and all are negative, so they
     * never collide with a non-negative userId.
     */
    private fun getNotificationId(push: QueriesPush) =
        when (push.type) {
            "message" -> -8
            "comment" -> -9
            "inquiry_liked" -> -10
            "liked_profile" -> -11
            "post_liked" -> -15
            "rewarded" -> -12
            "news" -> -13
            else -> -14
        }

    /**
     * These summary ids differ from every id in getNotificationId, so a summary never replaces a
     * content notification.
     */
    private fun getSummaryNotificationId(push: QueriesPush) =
        when (push.type) {
            "message" -> -1
            "comment" -> -2
            "inquiry_liked" -> -3
            "liked_profile" -> -4
            "post_liked" -> -16
            "rewarded" -> -5
            "news" -> -6
            else -> -7
        }

    /**
     * Fetches the instance id asynchronously and passes the result to TokenLogger.
     */
    fun logFcmToken() {
        val instance = FirebaseInstanceId.getInstance()
        instance.instanceId.addOnCompleteListener(TokenLogger)
    }

    /**
     * Joins both the lifecycle and pushListeners when constructed and leaves both on ON_DESTROY.
     */
    class LifecycleOnPushReceivedListener(
        private val lifecycle: Lifecycle,
        private val pushListener: (QueriesPush) -> Boolean
    ) : LifecycleEventObserver, PushListener {

        init {
            lifecycle.addObserver(this)
            pushListeners.add(this)
        }

        /**
         * Returning true stops dispatch before older listeners see the push.
         */
        override fun handle(push: QueriesPush) = pushListener.invoke(push)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                deatach()
            }
        }

        /**
         * Drops both references so the destroyed owner's callback is no longer held.
         */
        private fun deatach() {
            lifecycle.removeObserver(this)
            pushListeners.remove(this)
        }
    }
}
