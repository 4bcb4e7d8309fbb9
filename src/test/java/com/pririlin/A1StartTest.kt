/*
 * Robolectric tests that launch the app as the launcher does and check which activity it forwards
 * to. It opens AuthActivity when no account exists and MainActivity once one is registered through
 * the Koin-held UserRepository2. launch builds the launcher's activity and pumps the main looper
 * until that activity starts another one. It then builds the started activity and prints its
 * visible texts.
 */
package com.pririlin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import com.pririlin.ui.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A1, and the start command (README): the app from the manifest's launcher against the backend
 * stand-in; prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner::class)
class A1StartTest {

    @Test
    fun signedOutStartOpensTheAuthScreen() {
        AppBackend.start()
        val next = launch()
        assertEquals(AuthActivity::class.java, next.javaClass)
    }

    @Test
    fun signedInStartOpensTheMainScreen() {
        AppBackend.start()
        val users = GlobalContext.get().koin.get<UserRepository2>()
        val email = "a1-${System.nanoTime()}@example.org"
        // The nanoTime suffix keeps the e-mail unused on the backend that all tests in the JVM
        // share; blockingGet waits for registration to complete before launch.
        users.register(UserRepository2.CreateUserParam("Start", "secret1", email, null, null, "email", null, null, setOf(1L), -1, "", "")).blockingGet()
        val next = launch()
        assertEquals(MainActivity::class.java, next.javaClass)
    }

    /** Starts the launcher activity, waits for the screen it opens, starts that and prints it. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        var started: Intent? = null
        // Up to 400 rounds, with a 25 ms sleep whenever nothing was started, which comes to about
        // 10 s; if no start came, started!! throws below.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so the first start is taken only
            // once.
            started = shadowOf(splash).nextStartedActivity ?: run { Thread.sleep(25); null }
            if (started != null) break
        }
        val next = Robolectric.buildActivity(Class.forName(started!!.component!!.className).asSubclass(Activity::class.java), started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("screen ${next.javaClass.simpleName}:")
        printTexts(next.window.decorView, "  ")
        return next
    }

    private fun printTexts(view: View, indent: String) {
        // A hidden view stops the walk for its whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
