/*
 * Lets the user choose how long an inquiry stays relevant, either from five preset radio buttons
 * or a manually picked date, and hands the result to the host activity or parent fragment. The
 * starting period arrives as hours or days, from the constructor or the arguments, and is pushed
 * into RelevancePeriodViewModel in onCreate. After that the view model owns the selection: radio
 * clicks and the date picker write to it, and observers mirror it back into the radio group and a
 * bold result label. One-shot actions from the view model are launched against the host activity.
 */
package com.pririlin.ui.common.relevancedate

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseFragment
import com.pririlin.navigation.ActivityAction
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A value of -1 means unset; newInstance fills at most one of the two.
 */
class RelevancePeriodFragment(
        private var relevanceHours: Int = -1,
        private var relevanceDays: Int = -1
) : BaseFragment() {

    /**
     * Keeps the constructor value, but when it is -1, as after the system recreates the fragment
     * without constructor values, reads it from the arguments and caches it; stays -1 if neither
     * has one.
     */
    private fun getHours(): Int {
        if (relevanceHours == -1)
            relevanceHours = arguments?.getInt(RELEVANCE_PERIOD_HOURS, -1) ?: -1
        return relevanceHours
    }

    /**
     * Same lookup as getHours, for the day count.
     */
    private fun getDays(): Int {
        if (relevanceDays == -1)
            relevanceDays = arguments?.getInt(RELEVANCE_PERIOD_DAYS, -1) ?: -1
        return relevanceDays
    }

    interface PeriodListener {
        fun onPeriodSelected(period: QueryPeriod)
    }

    private val viewModel: RelevancePeriodViewModel by viewModel()

    /**
     * Resolved once in onCreate, preferring the activity over the parent fragment; if neither
     * implements PeriodListener, Done only closes.
     */
    private var listener: PeriodListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = activity as? PeriodListener ?: parentFragment as? PeriodListener

        (activity)?.let { viewModel.getEvents().observe(this, ActivityObserver(it)) }

        // With both values -1, as newInstance gives for PastHour, nothing is set and the view
        // model keeps its ThirtyDays default.
        if (getHours() != -1 || getDays() != -1)
            viewModel.setPeriod(QueryPeriod.of(getHours(), getDays()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_inquiry_relevance_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ((activity as? AppCompatActivity)?.supportActionBar)?.setTitle(R.string.create_inquiry_title_date)

        // When the observer below checks a button, this listener fires and calls setPeriod with an
        // equal value, which is ignored, so no loop forms; clearCheck reports -1, which matches no
        // branch.
        requireView().findViewById<RadioGroup>(ResourceIds.Id.rgRelevancePeriod).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbRelevancePeriodNow -> if (requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodNow).isChecked) viewModel.setPeriod(QueryPeriod.ThreeHours)
                R.id.rbRelevancePeriodToday -> if (requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodToday).isChecked) viewModel.setPeriod(QueryPeriod.TwelveHours)
                R.id.rbRelevancePeriodTwoDay -> if (requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodTwoDay).isChecked) viewModel.setPeriod(QueryPeriod.TwoDays)
                R.id.rbRelevancePeriodWeek -> if (requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodWeek).isChecked) viewModel.setPeriod(QueryPeriod.OneWeek)
                R.id.rbRelevancePeriodMonth -> if (requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodMonth).isChecked) viewModel.setPeriod(QueryPeriod.ThirtyDays)
            }
        }

        // Only asks the view model; the picker comes back as an ActivityAction through the events
        // observer.
        requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).setOnClickListener {
            viewModel.showDatePicker()
        }

        // Does nothing until a period exists; otherwise the listener is told first and the close
        // action is posted after.
        requireView().findViewById<AppCompatButton>(ResourceIds.Id.btnDone).setOnClickListener {
            viewModel.getPeriod().value?.let {
                listener?.onPeriodSelected(it)
                viewModel.close()
            }
        }

        // Tied to the view lifecycle, so the observers go away with the view; on re-observe
        // LiveData redelivers the current period and label, restoring the checked button.
        observe(viewLifecycleOwner)
    }

    private fun observe(lifecycleOwner: LifecycleOwner) {
        // Any period other than the five presets, such as a day count from the date picker, clears
        // the radio group and marks the manual entry selected instead.
        viewModel.getPeriod().observe(lifecycleOwner, Observer {
            when (it) {
                is QueryPeriod.ThreeHours -> {
                    requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodNow).isChecked = true
                    requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).isSelected = false
                }
                is QueryPeriod.TwelveHours -> {
                    requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodToday).isChecked = true
                    requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).isSelected = false
                }
                is QueryPeriod.TwoDays -> {
                    requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodTwoDay).isChecked = true
                    requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).isSelected = false
                }
                is QueryPeriod.OneWeek -> {
                    requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodWeek).isChecked = true
                    requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).isSelected = false
                }
                is QueryPeriod.ThirtyDays -> {
                    requireView().findViewById<RadioButton>(ResourceIds.Id.rbRelevancePeriodMonth).isChecked = true
                    requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).isSelected = false
                }
                else -> {
                    requireView().findViewById<RadioGroup>(ResourceIds.Id.rgRelevancePeriod).clearCheck()
                    requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodManual).isSelected = true
                }
            }
        })

        // Bolds the first occurrence of the label in the formatted text: with 6 characters before
        // an 8-character label, pos is 6 and the span covers 6 to 14.
        viewModel.getDateLabel().observe(lifecycleOwner, Observer {
            val queryDate = getString(R.string.create_inquiry_relevance_period_result, it)
            val pos = queryDate.indexOf(it)
            val styledResult = SpannableStringBuilder(queryDate)
            styledResult.setSpan(StyleSpan(Typeface.BOLD), pos, pos + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(ResourceIds.Id.tvRelevancePeriodResult).text = styledResult
        })
    }

    /**
     * Runs each action from the view model against the activity captured in onCreate.
     */
    class ActivityObserver(private val activity: FragmentActivity) : Observer<ActivityAction> {
        override fun onChanged(it: ActivityAction) {
            it.launch(activity)
        }
    }

    /**
     * The default PastHour is not a mapped case, so newInstance() with no argument passes -1 twice
     * and the fragment keeps the view model's default.
     */
    interface FragmentFactory {
        fun newInstance(period: QueryPeriod = QueryPeriod.PastHour): Fragment
    }

    companion object : FragmentFactory {

        /**
         * The pair goes to the constructor and also to FragmentUtils.withArguments under the keys
         * that getHours and getDays read; TwoDays, for example, yields hours -1 and days equal to
         * its amount.
         */
        override fun newInstance(period: QueryPeriod) : Fragment {
            // Hour-based periods are passed as hours, day-based ones as days
            val (hours, days) = when (period) {
                is QueryPeriod.ThreeHours,
                is QueryPeriod.TwelveHours -> period.amount to -1
                is QueryPeriod.TwoDays,
                is QueryPeriod.OneWeek,
                is QueryPeriod.ThirtyDays,
                is QueryPeriod.CustomDays -> -1 to period.amount
                else -> -1 to -1
            }
            return FragmentUtils.withArguments(RelevancePeriodFragment(hours, days),
                    RELEVANCE_PERIOD_HOURS to hours,
                    RELEVANCE_PERIOD_DAYS to days)
        }

        private const val RELEVANCE_PERIOD_HOURS = "com.pririlin.ui.common.relevancedate.CreateInquiryRelevancePeriodFragment.RELEVANCE_PERIOD_HOURS"
        private const val RELEVANCE_PERIOD_DAYS = "com.pririlin.ui.common.relevancedate.CreateInquiryRelevancePeriodFragment.RELEVANCE_PERIOD_DAYS"
    }
}
