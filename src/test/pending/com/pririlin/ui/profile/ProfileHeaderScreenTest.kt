package com.pririlin.ui.profile

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Observable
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

/** C1, C2: the own profile tab and another user's profile show likes, coins and the three tabs. */
@RunWith(RobolectricTestRunner::class)
class ProfileHeaderScreenTest {

    private fun user(id: Long) = User(id, "User $id", null, null, null, 3, null, null, null, null, null, false, null, "2",
        null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    private inline fun <reified T> fake(answers: Map<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers[method.name]?.let { Single.just(it) }
                ?: if (method.returnType == Observable::class.java) Observable.never<Any>() else Single.never<Any>()
        } as T

    @After
    fun tearDown() = stopKoin()

    private fun show(userId: Long): FragmentActivity {
        val users = fake<UserRepository2>(mapOf("getFeedCount" to user(1), "getFeed" to user(if (userId == -1L) 1 else userId),
            "getProfileCells" to arrayListOf<Any>(), "getWebLinks" to arrayListOf<Any>()))
        stopKoin(); startKoin { modules(listOf(module {
            viewModel { (id: Long) -> ProfileViewModel(id, users, fake<InquiryFiltersRepository>(emptyMap()), fake<UserPushesAuthRepository>(emptyMap())) }
        })) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ExternalUserProfileFragment.newInstance(userId)).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun FragmentActivity.header(id: Int, view: Int) = findViewById<android.view.View>(id)!!.findViewById<TextView>(view)!!.text.toString()

    @Test
    fun c1_ownProfileTabShowsTheCurrentUser() {
        val activity = show(-1)
        assertEquals("2 likes", activity.header(Id.viewHeaderCurrentUser, R.id.tvRating))
        assertEquals(3, activity.findViewById<TabLayout>(Id.tlTabs)!!.tabCount)
    }

    @Test
    fun c2_anotherUsersProfileShowsLikesAndCoins() {
        val activity = show(7)
        assertEquals("2 likes", activity.header(Id.viewHeaderExternalUser, R.id.tvRating))
        assertEquals("3 coins", activity.header(Id.viewHeaderExternalUser, R.id.tvCoinCount))
        assertEquals(3, activity.findViewById<TabLayout>(Id.tlTabs)!!.tabCount)
    }
}
