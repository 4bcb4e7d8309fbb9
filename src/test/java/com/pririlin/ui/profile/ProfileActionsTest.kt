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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** C10, C11: log out and delete account, through ProfileViewModel. */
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
