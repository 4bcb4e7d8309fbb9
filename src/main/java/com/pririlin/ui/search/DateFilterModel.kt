/*
 * Keeps one Calendar as LiveData. clearDate posts a one-shot action that the observing screen runs
 * to show a date picker, and the picked day replaces the date. observeFilter turns each date into
 * a DateRequest formatted as year-month-day.
 */
package com.pririlin.ui.search

import android.app.DatePickerDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pririlin.data.model.DateRequest
import com.pririlin.data.model.FeedDataSource as Filter
import com.pririlin.navigation.ActivityAction
import com.pririlin.utils.SingleEventLiveData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The search's "created after" date; a set date becomes a date filter of the results.
 */
class DateFilterModel : ViewModel() {

    private val date = MutableLiveData<Calendar>()
    private val actions = SingleEventLiveData<ActivityAction>()

    fun dateLiveData(): MutableLiveData<Calendar> = date

    /**
     * The date text's click (the binding's only call): a date picker, from the date shown or today, whose pick becomes
     * the date and so the results' date filter.
     */
    fun clearDate() {
        // The picker opens on the stored date, or on today when none is set yet.
        val shown = date.value ?: Calendar.getInstance()
        actions.value = object : ActivityAction {
            override fun launch(activity: FragmentActivity) {
                // The new Calendar keeps the current time of day and takes only the picked year,
                // month and day; the month is zero-based in both the picker and Calendar.
                DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    date.value = Calendar.getInstance().apply { set(year, month, day) }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
    }

    fun observeActivityAction(owner: LifecycleOwner, observer: Observer<ActivityAction>) = actions.observe(owner, observer)

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. A null date maps to null,
     * and each call builds a new mapping.
     */
    fun observeFilter(owner: LifecycleOwner, observer: Observer<Filter>) =
        Transformations.map(date) { calendar ->
            calendar?.let { DateRequest(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.time)) as Filter }
        }.observe(owner, observer)
}
