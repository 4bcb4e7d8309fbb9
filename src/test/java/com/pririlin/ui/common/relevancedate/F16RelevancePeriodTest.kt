/*
 * Drives the new publication form's period picker from start to finish: it signs in, opens
 * CreatePublicationActivity, taps the period line to open the picker, and checks that a preset
 * radio button and the manual date dialog each rewrite the result label. The period line and the
 * result are lambdas, so each call reads the current views again after the screen changes. Done
 * must come last, because it closes the picker and the form's line then shows the chosen custom
 * period.
 */
package com.pririlin.ui.common.relevancedate

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pririlin.R
import com.pririlin.ui.inquiriesfeed.FeedScreens
import com.pririlin.ui.inquiriesfeed.FeedScreens.awaitScreen
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.ui.publications.creation.CreatePublicationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** F16: from the new publication's period line, a preset or a date picked 5 days ahead becomes the period, and Done shows it on the form. */
@RunWith(RobolectricTestRunner::class)
class F16RelevancePeriodTest {

    @Test
    fun presetAndPickedDateSetThePeriod() {
        FeedScreens.signIn("Writer")
        val activity = Robolectric.buildActivity(CreatePublicationActivity::class.java).setup().get()
        // The line is found by position, as the seventh child of the form fragment's root view, so
        // a layout change that reorders those children breaks this lookup.
        val periodLine = { (activity.supportFragmentManager.findFragmentById(R.id.flFragmentContainer)!!.requireView() as ViewGroup).getChildAt(6) as TextView }
        // A condition that is always true still runs one pass of the screen loop, so the
        // fragment's view exists before the tap.
        awaitScreen(activity) { true }
        periodLine().performClick()
        val result = { activity.findViewById<TextView>(R.id.tvRelevancePeriodResult)?.text.toString() }
        // Opening the picker shows the thirty-day preset as the starting result.
        awaitScreen(activity) { result() == "Relevant until " + QueryPeriod.ThirtyDays.getLabel() }

        activity.findViewById<View>(R.id.rbRelevancePeriodTwoDay)!!.performClick()
        assertEquals("Relevant until " + QueryPeriod.TwoDays.getLabel(), result())

        // Taps the manual entry, waits until the latest dialog is a showing DatePickerDialog, sets
        // it to today plus the given days, confirms, and waits for the CustomDays label. For
        // example, 5 moves the calendar five days past today before the date is read into the
        // picker.
        val pickDaysAhead = { days: Int ->
            activity.findViewById<View>(R.id.tvRelevancePeriodManual)!!.performClick()
            awaitScreen(activity) { ShadowDialog.getLatestDialog() is DatePickerDialog && ShadowDialog.getLatestDialog().isShowing }
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            val day = Calendar.getInstance().apply { add(Calendar.DATE, days) }
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitScreen(activity) { result() == "Relevant until " + QueryPeriod.CustomDays(days).getLabel() }
        }
        // A date 3 days ahead after "Now" (3 hours): the same amount, another kind of period.
        activity.findViewById<View>(R.id.rbRelevancePeriodNow)!!.performClick()
        pickDaysAhead(3)
        // A second manual pick must replace the first, so the label moves from CustomDays(3) to
        // CustomDays(5).
        pickDaysAhead(5)

        activity.findViewById<View>(R.id.btnDone)!!.performClick()
        // After Done the picker's result view is gone, and the form's own line uses the "Relevant
        // till" prefix, not the picker's "Relevant until".
        awaitScreen(activity) { activity.findViewById<View>(R.id.tvRelevancePeriodResult) == null && periodLine().text.toString() == "Relevant till " + QueryPeriod.CustomDays(5).getLabel() }
    }
}
