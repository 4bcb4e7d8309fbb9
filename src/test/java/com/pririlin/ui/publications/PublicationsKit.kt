/*
 * Helpers shared by the publication tests. tag and post create data over HTTP with a user's token,
 * signIn registers a user through the app's own repository so the app itself is signed in, and
 * held reads a post back. openTagFeed and feed open the screen and wait on it. layout measures a
 * root at a fixed 1080 × 1920 so views bind and lay out under Robolectric. row searches only the
 * list's attached children, so callers first wait until the wanted row is bound.
 */
package com.pririlin.ui.publications

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.AppBackend
import com.pririlin.R
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import com.pririlin.ui.publications.tags.TagPublicationActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Posts set up over HTTP by another user, and the app's publication screens opened as its code opens them. */
object PublicationsKit {
    /**
     * The nanoTime suffix keeps tag names unique across runs and tests; returns the new tag's id
     * as a Long.
     */
    fun tag(token: String, name: String = "pub") =
        StandIn.call(token, "POST", "api/v1/tags", """{"name":"$name-${System.nanoTime()}","group_id":2}""").getAsJsonObject("tag")["id"].asLong

    /**
     * Returns the new post's id, which held and the tests' URLs use.
     */
    fun post(token: String, text: String, tag: Long) =
        StandIn.call(token, "POST", "api/v1/posts", """{"description":"$text","tag_id":$tag}""").getAsJsonObject("post")["id"].asLong

    /** Signs the app in as a new user through its own UserRepository2; returns that user's token and id, for reading back over HTTP. */
    fun signIn(name: String): Pair<String, Long> {
        // nanoTime makes the email unique, so registration never meets an existing account.
        val email = "${name.lowercase()}-${System.nanoTime()}@example.org"
        AppBackend.start()
        val users = GlobalContext.get().koin.get<UserRepository2>()
        // blockingGet waits until registration is done, so the session call and getCurrentUser see
        // the new account.
        users.register(UserRepository2.CreateUserParam(name, "secret1", email, null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
        // The HTTP session gives the test its own token for reads, and the id is the repository's
        // current user, the one the app is now signed in as.
        return AppBackend.call("POST", "api/v1/auth/users/session", """{"email":"$email","password":"secret1"}""").first to users.getCurrentUser().blockingGet().id
    }

    fun held(token: String, post: Long) = StandIn.call(token, "GET", "api/v1/posts/$post").getAsJsonObject("post")

    /** The tag's publications screen, started as TagPublicationActivity.start starts it. */
    fun openTagFeed(tag: Long): AppCompatActivity {
        // A plain Activity serves only as the host whose started intent is captured.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TagPublicationActivity.start(host, tag)
        return Robolectric.buildActivity(TagPublicationActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The feed list, laid out on a phone-sized screen each time the main looper is idled, once [done] holds. */
    fun feed(activity: Activity, done: (RecyclerView) -> Boolean): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rvPublicationsFeed)!!
        // Laying out on every poll lets rows bind as data arrives, since no real screen draws
        // them.
        awaitMain { layout(activity); done(list) }
        return list
    }

    fun layout(activity: Activity) = layout(activity.window.decorView)

    fun layout(root: View) {
        // EXACTLY specs fix the size whatever the content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The row showing [text]. */
    fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in StandIn.texts(it) }
}
