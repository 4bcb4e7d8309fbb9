/*
 * Opens SignUpAgeFragment in a bare FragmentActivity. Koin provides a SignUpViewModel built from
 * proxies that throw on any call, so the age step must work without a repository. Tapping tvAge
 * opens the date dialog, whose minimum, maximum and starting year are checked. The test then picks
 * and confirms a date, and checks the shown date and that Next became enabled.
 */
package com.pririlin.ui.auth

import android.app.DatePickerDialog
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.auth.signup.age.SignUpAgeFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.utils.DateUtils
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.Calendar

/** B9: the birth date is picked between 70 and 17 years ago, and Next is enabled once it is set. */
@RunWith(RobolectricTestRunner::class)
class BirthDateRuleTest {

    /**
     * Any method called on the returned proxy throws UnsupportedOperationException.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Gives a Calendar for now minus the given years, keeping today's month, day and time.
     */
    private fun yearsAgo(years: Int) = Calendar.getInstance().apply { add(Calendar.YEAR, -years) }

    @Test
    fun pickerSpansSeventeenToSeventyYears() {
        stopKoin()
        startKoin { modules(module { viewModel { SignUpViewModel(unused<UserRepository2>(), unused<UserPushesAuthRepository>(), unused<MediaRepository>(), unused<SyncSource>()) } }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SignUpAgeFragment()).commitNow()
        val view = activity.supportFragmentManager.fragments[0].requireView()
        assertFalse(view.findViewById<Button>(R.id.btnNext)!!.isEnabled)

        view.findViewById<TextView>(R.id.tvAge)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // This is one day in milliseconds, 86,400,000. The bounds are compared within it because
        // the fragment and the test read the clock at different moments.
        val day = 24 * 3600 * 1000L
        assertTrue(Math.abs(dialog.datePicker.minDate - yearsAgo(70).timeInMillis) < day)
        assertTrue(Math.abs(dialog.datePicker.maxDate - yearsAgo(17).timeInMillis) < day)
        // The picker opens at the year seventeen years back, the latest allowed.
        assertEquals(yearsAgo(17).get(Calendar.YEAR), dialog.datePicker.year)

        // DatePickerDialog months are zero-based, so 4 is May and the expected display date is
        // 1990-05-17.
        dialog.updateDate(1990, 4, 17)
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(DateUtils.toDisplayDate("1990-05-17"), view.findViewById<TextView>(R.id.tvAge)!!.text.toString())
        assertTrue(view.findViewById<Button>(R.id.btnNext)!!.isEnabled)
    }
}
