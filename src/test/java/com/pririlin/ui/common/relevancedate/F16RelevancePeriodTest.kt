package com.pririlin.ui.common.relevancedate

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.pririlin.R
import com.pririlin.ui.inquiriesfeed.InquiryFakes.await
import com.pririlin.ui.inquirycreation.InquiryActions
import com.pririlin.ui.inquirycreation.QueryPeriod
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** F16: the period starts at thirty days, a preset or a picked date (1 to 30 days ahead) becomes the period and its label. */
@RunWith(RobolectricTestRunner::class)
class F16RelevancePeriodTest {

    @Test
    fun presetAndPickedDateSetThePeriod() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val viewModel = RelevancePeriodViewModel(InquiryActions())
        assertEquals(QueryPeriod.ThirtyDays, viewModel.getPeriod().value)
        viewModel.setPeriod(QueryPeriod.TwoDays)
        assertEquals(QueryPeriod.TwoDays.getLabel(), viewModel.getDateLabel().await { it != null })

        viewModel.showDatePicker()
        viewModel.getEvents().await { it != null }!!.launch(activity)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 5) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(QueryPeriod.CustomDays(5).getLabel(), viewModel.getDateLabel().await { it != QueryPeriod.TwoDays.getLabel() })
    }
}
