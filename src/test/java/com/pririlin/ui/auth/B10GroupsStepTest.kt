/*
 * Runs the sign-up groups step on a bare FragmentActivity under Robolectric, with Koin serving a
 * GroupListViewModel backed by a proxy repository and a SignUpViewModel backed by the AuthBackend
 * repository. One test fills the form, lays out the list, picks a row and waits for MainActivity
 * to be started. The other makes every repository call fail and checks that the list stays empty.
 * Each test stops Koin before starting its own module, because Koin refuses a second start while
 * one is running.
 */
package com.pririlin.ui.auth

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.ui.MainActivity
import com.pririlin.ui.auth.signup.groups.GroupsFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.ui.querycreation.b.GroupListViewModel
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy

/** B10: the groups step lists the groups, Confirm needs at least one picked, and a sent form opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class B10GroupsStepTest {
    /**
     * A fresh backend for each test instance; tearDown stops it.
     */
    private val server = AuthBackend()

    /**
     * A dynamic proxy for any interface: getAllGroups yields two groups, any other
     * Single-returning method yields -1L, and every other method yields Completable.complete().
     */
    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        when (m.returnType) {
            Single::class.java -> if (m.name == "getAllGroups") Single.just(listOf(Group2(2L, "Study", null, 2, 3), Group2(1L, "Work", null, 1, 5))) else Single.just(-1L)
            else -> Completable.complete()
        }
    } as T

    /**
     * Stopping Koin here lets the next test call startKoin again.
     */
    @After fun tearDown() { stopKoin(); server.backend.stop() }

    @Test
    fun pickedGroupsAreSentThenMainOpens() {
        stopKoin()
        startKoin { modules(module {
            viewModel { GroupListViewModel(fake<GroupsRepository>()) }
            viewModel { SignUpViewModel(server.repository, fake<UserPushesAuthRepository>(), fake<MediaRepository>(), fake<SyncSource>()) }
        }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GroupsFragment()).commitNow()
        // The form is read from the activity's ViewModel store, so the final selectedIdsValue
        // check only holds if the fragment writes to this same instance.
        val form = androidx.lifecycle.ViewModelProvider(activity).get(SignUpViewModel::class.java)
        form.formData.apply { name.value = "Ann Lee"; email.value = "ann@example.com"; ageLiveData.value = "1990-05-17" }
        // Idling first lets values already posted to the main looper land, so the password set
        // next is not overwritten.
        shadowOf(Looper.getMainLooper()).idle()
        form.passwordLiveData.value = "secret1"
        val list = activity.findViewById<RecyclerView>(R.id.rvGroupsList)!!
        // A RecyclerView only creates its row holders during layout, so without this 400×800 pass
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 400, 800)
        assertEquals(2, list.adapter!!.itemCount)
        val confirm = activity.findViewById<View>(R.id.btnAuthConfirm)!!
        // With no group picked, Confirm starts disabled.
        assertFalse(confirm.isEnabled)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // Polls for up to 200 × 25 ms, about 5 s, idling the main looper while no activity start
        // has been recorded; once one appears, the remaining rounds do nothing.
        repeat(200) { if (shadowOf(activity).peekNextStartedActivity() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) } }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The fake lists id 2 first, yet position 0 is expected to select id 1, so the shown order
        // is expected to differ from the returned order.
        assertEquals(setOf(1L), form.formData.selectedIdsValue)
    }

    @Test
    fun aFailedGroupsLoadLeavesTheStepOpenAndEmpty() {
        stopKoin()
        // Every call on this repository fails with an IOException.
        val offline = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GroupsRepository::class.java)) { _, _, _ ->
            Single.error<Any>(IOException("offline"))
        } as GroupsRepository
        startKoin { modules(module {
            viewModel { GroupListViewModel(offline) }
            viewModel { SignUpViewModel(server.repository, fake<UserPushesAuthRepository>(), fake<MediaRepository>(), fake<SyncSource>()) }
        }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GroupsFragment()).commitNow()
        // Idling delivers the failed load before the item count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvGroupsList)!!.adapter!!.itemCount)
    }
}
