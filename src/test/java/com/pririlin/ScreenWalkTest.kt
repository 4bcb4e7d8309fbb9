/*
 * A Robolectric test that walks the app's screens by dispatching touch events, after seeding the
 * backend with a walker account and another user's tag and inquiry. Each screen reached goes
 * through check. check asserts that every visible view with a click listener, and every text
 * field, has a size and lies inside the window unless a scrolling ancestor holds it. It also
 * asserts that a touch at the view's centre reaches that view. The text tap checks the screen,
 * finds the control and sends down and up at its centre. started waits for the next intent an
 * activity fires, and start builds that activity, visible.
 */
package com.pririlin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: on each screen every control the
 * code listens to or a user types into is larger than 0 px, on the screen (or in a list that
 * scrolls) and the first to take a touch at its centre; each step is a real touch there. It runs
 * in the suite's graphics mode: a test in native graphics gets a second sandbox, which cannot load
 * ObjectBox's native library again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {

    @Test
    fun walkFromTheStartByTouch() {
        AppBackend.start()
        // nanoTime keeps the e-mail unused on the backend shared by all tests in the JVM.
        val email = "walk-${System.nanoTime()}@example.org"
        StandIn.call("", "POST", "api/v1/auth/users/registration", """{"email":"$email","name":"Walker","password":"secret1","group_ids":[1]}""")
        val (bob, _) = StandIn.register("Bob")
        val tag = StandIn.call(bob, "POST", "api/v1/tags", """{"name":"walk-${System.nanoTime()}","group_id":1}""").getAsJsonObject("tag")["id"].asLong
        StandIn.call(bob, "POST", "api/v1/inquiries", """{"description":"Walk my dog","group_id":1,"tag_id":$tag}""")

        val auth = start(launchIntent())
        tap(auth, "Sign up")
        check(started(auth))
        tap(auth, "Sign in with e-mail")
        val signIn = start(started(auth))
        // The e-mail and password go into the first two visible text fields, in the view tree's
        // order.
        val fields = views(signIn.window.decorView).filterIsInstance<EditText>().filter { shown(it) }
        fields[0].setText(email)
        fields[1].setText("secret1")
        tap(signIn, "Enter")

        val main = start(started(signIn)) as FragmentActivity
        awaitMain { dialog(main) != null }
        // The dialog has its own window, so the tap goes to that window's decor view, not the
        // activity's.
        tap(dialog(main)!!.dialog!!.window!!.decorView, "OK")
        awaitMain { dialog(main) == null }
        check(main.window.decorView)
        tap(main, "New query")
        tap(main, "Create query")
        check(started(main))
        tap(main, "Map")
        check(started(main))
        tap(main, "Messages")
        check(started(main))
        tap(main, "Search")
        check(main.window.decorView)
        main.onBackPressedDispatcher.onBackPressed()
        // The filters action has no text, so it is found by id and touched directly; this tap
        // overload skips the screen check that the text overload runs.
        tap(main.window.decorView, main.findViewById<View>(R.id.action_filters)!!)
        check(started(main))
        awaitMain { views(main.window.decorView).any { it is TextView && it.text.toString() == "Walk my dog" } }
        tap(main, "Walk my dog")
        check(started(main))
        tap(main, "Profile")
        check(main.window.decorView)
    }

    private fun launchIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return started(splash)
    }

    private fun start(intent: Intent): Activity {
        // visible() attaches and lays out the window, which gives views real sizes and window
        // positions for check and tap.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().visible().get()
        awaitMain { true }
        return activity
    }

    private fun started(from: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity hands out each started intent once, so a second wait on the same
        // activity looks for its next start.
        awaitMain { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Starts the activity and checks its screen. */
    private fun check(intent: Intent) = check(start(intent).window.decorView)

    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }

    private fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** Checks the screen, then touches the centre of the visible control that shows the text. */
    private fun tap(root: View, text: String) {
        check(root)
        val view = views(root).first { it is TextView && it.text.toString() == text && shown(it) }
        // Climbs from the text to the nearest clickable view, the text view itself included, since
        // a label often sits inside the row or button that listens.
        tap(root, generateSequence(view) { it.parent as? View }.first { it.isClickable })
    }

    private fun tap(root: View, control: View) {
        val (x, y) = centre(control)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The coordinates come from getLocationInWindow and match the root's own, because
            // every root passed here is a decor view at the window's origin.
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the sign-in choices wait 400 ms before they take the next touch
    }

    /** Every shown control in the window: not 0 px, inside the window unless it scrolls, and taking a touch at its centre. */
    private fun check(root: View) {
        awaitMain { true }
        for (view in views(root).filter { shown(it) && (it.hasOnClickListeners() || it is EditText) }) {
            val name = describe(view)
            assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
            // Inside a list, scroll view or pager, a control may lie beyond the window, so only
            // its size is checked.
            if (generateSequence(view.parent as? View) { it.parent as? View }.any { it is RecyclerView || it is ScrollView || it is NestedScrollView || it is ViewPager }) continue
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            println("$name at ${at.toList()} ${view.width}x${view.height}")
            // Example: a view at x 300 that is 80 px wide ends at 380 and fails against a root 360
            // px wide.
            assertTrue("$name at ${at.toList()} ${view.width}x${view.height} is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
            val (x, y) = centre(view)
            val target = touched(root, x, y)
            // Passes when the touched view is the control or lies inside it, since a child taking
            // the touch still reaches the control.
            assertTrue("$name is covered by ${target?.let { describe(it) }}", target != null && generateSequence(target) { it.parent as? View }.any { it === view })
        }
    }

    /** The view that a touch at x, y reaches: the top child there that takes touches, as ViewGroup hands them on. */
    private fun touched(view: View, x: Float, y: Float): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (!shown(view) || x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) {
            // Children are tried highest z first, then later index first, so the child drawn on
            // top gets the touch. For example, two children at z 0 with indices 0 and 1 try index
            // 1 first.
            val children = (0 until view.childCount).map { view.getChildAt(it) }.withIndex().sortedWith(compareBy({ -it.value.z }, { -it.index }))
            children.firstNotNullOfOrNull { touched(it.value, x, y) }?.let { return it }
        }
        // When no child takes the touch, the view answers only if it is clickable or
        // long-clickable; otherwise it returns null and its parent goes on to its next child.
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    private fun centre(view: View): Pair<Float, Float> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] + view.width / 2f to at[1] + view.height / 2f
    }

    private fun shown(view: View) = generateSequence(view) { it.parent as? View }.all { it.visibility == View.VISIBLE }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun describe(view: View): String {
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        return "${view.javaClass.simpleName} ${id ?: ""} '${(view as? TextView)?.text ?: ""}' on ${view.context.javaClass.simpleName}"
    }
}
