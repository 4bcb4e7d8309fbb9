/*
 * Opens UpdatePasswordActivity from a view intent carrying a password-edit link. Koin builds the
 * UpdatePasswordViewModel from the activity and a token parameter, routing through
 * SignUpNavigator. The repositories are proxies that log calls into calls and succeed at once. One
 * test expects the rule message for a short password, then the update and login calls and
 * MainActivity. The other uses a link without a token and expects the bad-link group.
 */
package com.pririlin.ui.auth

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pririlin.R
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.MainActivity
import com.pririlin.ui.auth.signup.SignUpNavigator
import com.pririlin.ui.auth.updatepassword.UpdatePasswordActivity
import com.pririlin.ui.auth.updatepassword.UpdatePasswordViewModel
import io.reactivex.Completable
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/** A5 / B12: the link's token opens the new-password form; a short password shows the rule, a good one is sent and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class UpdatePasswordLinkTest {
    private val calls = mutableListOf<String>()

    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
        calls += "${m.name}(${a?.joinToString() ?: ""})"
        // Single methods succeed with a success resource; every other method gets a completed
        // Completable.
        if (m.returnType == Single::class.java) Single.just(Resource.success(Any())) else Completable.complete()
    } as T

    @After fun tearDown() { stopKoin() }

    private fun open(link: String): AppCompatActivity {
        stopKoin()
        startKoin { modules(module {
            // The activity and token arrive as Koin parameters, so the view model uses the token
            // taken from the link.
            viewModel { (activity: AppCompatActivity, token: String) -> UpdatePasswordViewModel(token, fake<UserRepository2>(), fake<UserPushesAuthRepository>(), SignUpNavigator(activity)) }
        }) }
        // setClass makes the view intent explicit, so it reaches UpdatePasswordActivity without
        // intent resolution.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), UpdatePasswordActivity::class.java)
        return Robolectric.buildActivity(UpdatePasswordActivity::class.java, intent).setup().get()
    }

    @Test
    fun newPasswordFromLink() {
        val a = open("https://api.service.example/password/edit?token=t0k3n")
        fun type(p: String, c: String) {
            a.findViewById<EditText>(R.id.etNewPassword)!!.setText(p)
            a.findViewById<EditText>(R.id.etConfirmPassword)!!.setText(c)
            a.findViewById<View>(R.id.btnUpdatePassword)!!.performClick()
        }
        type("abc", "abc")
        assertEquals(a.getString(R.string.password_to_short), a.findViewById<TextView>(R.id.tvErrorText)!!.text.toString())
        type("secret1", "secret1")
        // Gives the background update time to finish, then idles the main looper so the result and
        // the navigation run.
        Thread.sleep(300); ShadowLooper.idleMainLooper()
        assertEquals(listOf("updatePassword(secret1, t0k3n)", "login()"), calls)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkWithoutTokenShowsBadLink() {
        val a = open("https://api.service.example/password/edit")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.grBadLink)!!.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.clPasswordsContainer)!!.visibility)
    }
}
