/*
 * Helpers for the inquiry screen tests. They put the backend and the app into a known signed-in
 * state, create tags and inquiries over HTTP, host a fragment in the main screen, and poll a
 * Robolectric screen until a condition holds. A test usually calls signIn first, which starts
 * AppBackend, then post or tag with the returned token. It then calls mainWith and finally
 * awaitScreen, with row as its condition. The object keeps no state of its own, and unique emails
 * and tag names come from System.nanoTime so repeated calls never collide.
 */
package com.pririlin.ui.inquiriesfeed

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import com.pririlin.ui.StandIn
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The inquiries screens' tests: the app signed in with a token of its own, inquiries posted by others, the main screen showing a feed fragment. */
object FeedScreens {

    /** Registers the app's user through UserRepository2 (following [groups]); returns a token of the same user (for reading back) and its id. */
    fun signIn(name: String, groups: Set<Long> = setOf(3L)): Pair<String, Long> {
        // Runs first because both the registration and the session request below go to this
        // backend.
        AppBackend.start()
        val email = "${name.lowercase()}-${System.nanoTime()}@example.org"
        val users = GlobalContext.get().koin.get<UserRepository2>()
        // Registering through the app's own repository leaves the app signed in as this user,
        // which is why getCurrentUser below can give its id.
        users.register(UserRepository2.CreateUserParam(name, "secret1", email, null, null, "email", null, null, groups, -1, "", "")).blockingGet()
        // A separate session request with the same email and password gives the test its own
        // token. The helper therefore returns two views of one user: a token for direct calls and
        // the id the app holds.
        return AppBackend.call("POST", "api/v1/auth/users/session", """{"email":"$email","password":"secret1"}""").first to users.getCurrentUser().blockingGet().id
    }

    /** Posts an inquiry as [token] in [group] with a fresh tag there; returns the inquiry's JSON. */
    fun post(token: String, description: String, group: Long, extra: String = "") = StandIn.call(token, "POST", "api/v1/inquiries",
        """{"description":"$description","group_id":$group,"tag_id":${tag(token, group)}$extra}""").getAsJsonObject("inquiry")

    /**
     * Each call makes a new tag named t plus System.nanoTime in [group], so tests never reuse one,
     * and only its id is returned.
     */
    fun tag(token: String, group: Long) = StandIn.call(token, "POST", "api/v1/tags", """{"name":"t${System.nanoTime()}","group_id":$group}""").getAsJsonObject("tag")["id"].asLong

    /** The main screen with [fragment] in its container. */
    fun mainWith(fragment: Fragment): MainActivity {
        // setup() runs create, start and resume, so the activity is visible before the fragment
        // goes in.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // commitNow rather than commit, so the fragment's views exist when this returns and
        // callers can look up its list at once.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        return activity
    }

    /** Idles the main looper (laying out the screen) until [done] holds. */
    fun awaitScreen(activity: Activity, done: () -> Boolean) {
        val root = activity.window.decorView
        // At most 300 rounds with a 25 ms sleep each, about 7.5 s of sleeping plus the idling,
        // before the helper gives up.
        repeat(300) {
            // Runs the main-thread work already posted, such as results delivered from background
            // calls.
            shadowOf(Looper.getMainLooper()).idle()
            // A fixed 1080 by 1920 measure and layout makes a RecyclerView bind as many rows as
            // fit that size, so row can find them among its children.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            if (done()) return
            // Gives other threads time to deliver before the next round.
            Thread.sleep(25)
        }
        // The message lists every text on the screen, showing what it held when the wait ran out.
        throw AssertionError("timed out: " + StandIn.texts(activity))
    }

    /** The list's row showing [text]. */
    fun row(list: RecyclerView, text: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in StandIn.texts(it) }
}
