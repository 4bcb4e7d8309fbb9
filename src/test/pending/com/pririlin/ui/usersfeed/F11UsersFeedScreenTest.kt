package com.pririlin.ui.usersfeed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.profile.ExternalUserProfileActivity
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** F11: the users feed lists the people found and a tap opens that user's profile. */
@RunWith(RobolectricTestRunner::class)
class F11UsersFeedScreenTest {

    private fun person(id: Long) = UserFeed(id, "User $id", null, null, 0, "0", null, null, null, null, null, null, null)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsPeopleAndOpensAProfile() {
        val users = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserRepository2::class.java)) { _, _, _ ->
            Single.just(listOf(person(4), person(6)))
        } as UserRepository2
        stopKoin(); startKoin { modules(listOf(module { viewModel { ImageLoader(users) } })) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UsersFeedFragment.newInstance()).commitNow()
        val list = activity.findViewById<RecyclerView>(Id.rvUsersFeed)!!
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            if (list.adapter?.itemCount == 2) return@repeat
            Thread.sleep(20)
        }
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.clContentContainer)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalUserProfileActivity::class.java.name, started.component!!.className)
        assertEquals(6L, started.getLongExtra(ExternalUserProfileActivity.EXTRA_KEY_USER_ID, -1))
    }
}
