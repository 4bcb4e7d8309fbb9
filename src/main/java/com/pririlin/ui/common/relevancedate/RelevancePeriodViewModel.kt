/*
 * Holds the relevance period chosen on the fragment's screen, starting from ThirtyDays, and
 * derives its display label from it. Actions for the date picker, toasts and going back come from
 * InquiryActions and reach the fragment once each through a SingleEventLiveData. A picked date
 * returns through dateSetListener and becomes a day count.
 */
package com.pririlin.ui.common.relevancedate

import android.app.DatePickerDialog
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.pririlin.R
import com.pririlin.base.BaseViewModel
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.inquirycreation.InquiryActions
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.utils.SingleEventLiveData
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RelevancePeriodViewModel(
        private val router: InquiryActions
) : BaseViewModel() {

    private val events = SingleEventLiveData<ActivityAction>()

    private val periodData = MutableLiveData<QueryPeriod>()

    private val dateLabel: LiveData<String> = Transformations.map(periodData, PeriodLabelMapper)

    /**
     * Both timestamps come from one calendar: selected is read before the date fields are set to
     * the pick, so the two share a time of day, and rounding absorbs days that are not exactly 24
     * hours long. Picking the day after today gives days = 1.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val calendar = Calendar.getInstance()
        calendar.clear(Calendar.HOUR_OF_DAY)
        calendar.clear(Calendar.AM_PM)
        calendar.clear(Calendar.MINUTE)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        val selected = calendar.time.time
        calendar.set(year, month, dayOfMonth)
        if (isWithinBounds(calendar)) {
            val calendarDate = calendar.time.time
            // Whole days between the picked date and the current one
            val days: Int = Math.round((calendarDate - selected).toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
            setPeriod(QueryPeriod.of(-1, days))
        } else {
            events.value = router.showToastRes(R.string.query_creation_date_out_of_bounds)
        }
    }

    init {
        setPeriod(DEFAULT_PERIOD)
    }

    fun getEvents(): LiveData<ActivityAction> = events

    fun getPeriod(): LiveData<QueryPeriod> = periodData

    fun getDateLabel(): LiveData<String> = dateLabel

    /**
     * Opens on tomorrow and limits the choice to one to thirty days from now.
     */
    fun showDatePicker() {
        val calendar = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val now = System.currentTimeMillis()
        val minDate = now + TimeUnit.DAYS.toMillis(1)
        val maxDate = now + TimeUnit.DAYS.toMillis(30)
        events.postValue(router.showDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                minDate, maxDate, dateSetListener))
    }

    /**
     * Ignoring equal values stops the fragment's radio listener from re-emitting the period that
     * its own observer just checked.
     */
    fun setPeriod(period: QueryPeriod) {
        if (period != periodData.value)
            periodData.value = period
    }

    fun close() {
        events.postValue(router.backPressAction())
    }

    /**
     * Accepts only selections later than the current moment minus one day.
     */
    private fun isWithinBounds(selection: Calendar): Boolean {
        val today = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        return today.time.before(selection.time)
    }

    private object PeriodLabelMapper : Function<QueryPeriod, String> {
        override fun apply(input: QueryPeriod): String {
            return input.getLabel()
        }
    }

    companion object {
        private val DEFAULT_PERIOD = QueryPeriod.ThirtyDays
    }
}
