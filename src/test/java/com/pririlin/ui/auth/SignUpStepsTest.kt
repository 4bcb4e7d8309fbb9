/*
 * Walks a social sign-up through SignUpActivity. An intent carrying AuthData with contact type
 * google opens at the avatar step, and skip, city and gender choices move it to location, gender
 * and age in turn. Koin provides a SignUpViewModel whose repositories throw on any call, so these
 * steps need none, plus an AvatarViewModel routed through SignUpNavigator. Each step is read from
 * fragmentContainer after idling the main looper, and the form data is checked at the end.
 */
package com.pririlin.ui.auth

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.pririlin.R
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.subscription.LocationUI
import com.pririlin.ui.auth.signup.SignUpActivity
import com.pririlin.ui.auth.signup.SignUpNavigator
import com.pririlin.ui.auth.signup.age.SignUpAgeFragment
import com.pririlin.ui.auth.signup.avatar.AvatarViewModel
import com.pririlin.ui.auth.signup.avatar.SignUpAvatarFragment
import com.pririlin.ui.auth.signup.gender.GenderFragment
import com.pririlin.ui.auth.signup.location.LocationFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SignUpStepsTest {
    /**
     * Returns a proxy whose every method throws UnsupportedOperationException.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    @After fun tearDown() { stopKoin() }

    @Test
    fun socialUserWalksAvatarLocationGenderSteps() {
        // Clears any Koin instance left from another test before starting a new one.
        stopKoin()
        startKoin { modules(module {
            viewModel { SignUpViewModel(unused<UserRepository2>(), unused<UserPushesAuthRepository>(), unused<MediaRepository>(), unused<SyncSource>()) }
            viewModel { (activity: AppCompatActivity) -> AvatarViewModel(SignUpNavigator(activity)) }
        }) }
        val intent = Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java)
            .putExtras(AuthData("Ann Lee", "ann@example.com", null, "google", null, null).toBundle())
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        fun top() = fm.findFragmentById(R.id.fragmentContainer)!!
        assertTrue(top() is SignUpAvatarFragment)

        top().requireView().findViewById<TextView>(R.id.tvSkip)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(top() is LocationFragment)
        // Reads the SignUpViewModel held in the activity's ViewModelStore, whose formData the
        // steps fill.
        val form = androidx.lifecycle.ViewModelProvider(activity).get(SignUpViewModel::class.java).formData
        assertEquals("google", form.contactType)
        // Setting the form's location LiveData directly replaces picking a city; the fragment must
        // show the city name in tvCity.
        form.location.value = LocationUI(7L, "Minsk")
        ShadowLooper.idleMainLooper()
        assertEquals("Minsk", top().requireView().findViewById<TextView>(R.id.tvCity)!!.text.toString())

        top().requireView().findViewById<TextView>(R.id.btnNext)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(top() is GenderFragment)
        top().requireView().findViewById<android.view.View>(R.id.ivGenderFemale)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(top() is SignUpAgeFragment)
        // Tapping ivGenderFemale stores this gender value and moves on to the age step.
        assertEquals("Женский", form.genderValue)
        assertEquals("ann@example.com", form.trimmedEmail)
    }
}
