package com.pririlin.ui.profile

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.pririlin.data.domain.model.User
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** C6, C7, C8, C9, C10: the profile's menu, header and like actions, through ProfileViewModel. */
@RunWith(RobolectricTestRunner::class)
class ProfileActionsTest {

    private val calls = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun user(id: Long, liked: Boolean = false) = User(id, "User $id", null, null, null, 3, null, null, null, null, null, liked,
        null, "2", null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    /** Records each call; Singles answer from [answers] (or never), Completables complete. */
    private inline fun <reified T> fake(answers: Map<String, Any> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls.add(method.name + (args?.joinToString(",", "(", ")") ?: ""))
            answers[method.name]?.let { Single.just(it) } ?: when (method.returnType) {
                Single::class.java -> Single.never<Any>()
                Observable::class.java -> Observable.never<Any>()
                Completable::class.java -> Completable.complete()
                else -> null
            }
        } as T

    private fun profileOf(userId: Long, shown: User) = ProfileViewModel(userId,
        fake(mapOf("getFeedCount" to user(1), "getFeed" to shown, "getProfileCells" to arrayListOf<Any>(),
            "getWebLinks" to arrayListOf<Any>(), "getShareLink" to "https://link.example/u1", "markFeedRead" to user(1))),
        fake(), fake<UserPushesAuthRepository>()).also { shadowOf(Looper.getMainLooper()).idle() }

    private fun ProfileViewModel.launchLastAction() {
        shadowOf(Looper.getMainLooper()).idle()
        messageEvent2.value!!.launch(activity)
    }

    private fun startedScreen() = shadowOf(activity).nextStartedActivity

    @Before
    fun synchronousSchedulers() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun c6_menuOpensTheUsersGroupsInProfileDetails() {
        profileOf(5, user(5)).apply { followUser(); launchLastAction() }
        val intent = startedScreen()
        assertEquals("com.pririlin.ui.profile.details.ProfileDetailsActivity", intent.component!!.className)
        assertEquals("groups", intent.getStringExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_PROFILE_DETAILS_TYPE"))
        assertEquals(5L, intent.getLongExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_USER_ID", -1))
        assertEquals(false, intent.getBooleanExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_EDITABLE", true))
    }

    @Test
    fun c7_likeThenUnlike() {
        val profile = profileOf(5, user(5))
        profile.onLikeClick()
        assertEquals(true, profile.liked.value)
        profile.onLikeClick()
        assertEquals(false, profile.liked.value)
        assertTrue(calls.containsAll(listOf("likeUser(5)", "unlikeUser(5)")))
    }

    @Test
    fun c8_shareLinkComesFromTheServer() {
        val profile = profileOf(-1, user(1))
        profile.onActionClick()
        assertEquals("https://link.example/u1", profile.shareLinkEvent.value)
    }

    @Test
    fun c9_headerActionsOpenChatPurchaseAndEdit() {
        profileOf(5, user(5)).apply { onEditClick(); launchLastAction() }
        startedScreen().let {
            assertEquals("com.pririlin.ui.conversation.ConversationActivity", it.component!!.className)
            assertEquals(5L, it.getLongExtra("com.pririlin.ui.conversation.ConversationActivity.EXTRA_KEY_RECEIVER_ID", -1))
        }
        val own = profileOf(-1, user(1))
        own.apply { onFrameLayoutClick(); launchLastAction() }
        assertEquals("com.pririlin.ui.billing.PurchaseActivity", startedScreen().component!!.className)
        own.apply { onProfileLayoutClick(); launchLastAction() }
        assertEquals("edit", startedScreen().getStringExtra("com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_PROFILE_DETAILS_TYPE"))
    }

    @Test
    fun c10_logoutClearsDeviceSessionAndFiltersThenRestarts() {
        profileOf(-1, user(1)).apply { logout(); launchLastAction() }
        assertTrue(calls.containsAll(listOf("flushCache", "clearFeed", "logout")))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun c11_deleteAccountRemovesTheUserThenClearsAndRestarts() {
        profileOf(-1, user(1)).apply { deleteUser(); launchLastAction() }
        assertTrue(calls.containsAll(listOf("markFeedRead(1)", "clearFeed", "logout")))
        assertTrue(activity.isFinishing)
    }
}
