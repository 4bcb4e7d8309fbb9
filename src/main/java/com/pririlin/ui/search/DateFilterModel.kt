package com.pririlin.ui.search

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

    fun clearDate() {
        date.value = null
    }

    fun observeActivityAction(owner: LifecycleOwner, observer: Observer<ActivityAction>) = actions.observe(owner, observer)

    fun observeFilter(owner: LifecycleOwner, observer: Observer<Filter>) =
        Transformations.map(date) { calendar ->
            calendar?.let { DateRequest(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.time)) as Filter }
        }.observe(owner, observer)
}
