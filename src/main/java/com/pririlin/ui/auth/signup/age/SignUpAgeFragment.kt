/*
 * Sign-up step that collects a date of birth into the shared SignUpViewModel form. The form's age
 * value is cleared on creation, and an observer then drives both the Next button and the age label
 * from it. Tapping the label opens a date picker whose chosen date is formatted and written back
 * to the same value. Next replaces the fragment container with the groups step.
 */
package com.pririlin.ui.auth.signup.age

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.ui.auth.signup.groups.GroupsFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_sign_up_age.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

class SignUpAgeFragment : BaseFragment() {

    private val viewModel: SignUpViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resetting to empty on each creation means Next starts disabled and the label shows the
        // placeholder until a date is picked.
        viewModel.formData.ageLiveData.value = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up_age, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer runs on every change, including the reset above. A null or blank value
        // disables Next, and a null or blank DateUtils.toDisplayDate result falls back to the
        // age_text string.
        viewModel.formData.ageLiveData.observe(viewLifecycleOwner, Observer { dob ->
            btnNext.isEnabled = !dob.isNullOrBlank()
            tvAge.text =
                DateUtils.toDisplayDate(dob)?.takeIf { !it.isBlank() } ?: getString(R.string.age_text)
        })

        btnNext.setOnClickListener {
            navigateToNext()
        }

        tvAge.setOnClickListener {
            showDatePicker()
        }
    }

    private fun navigateToNext() {
        // The isAdded check skips the transaction if the click arrives after the fragment has been
        // detached.
        if (isAdded)
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer,
                    GroupsFragment()
                )
                .addToBackStack(null)
                .commit()
    }

    /**
     * The month arrives zero-based from DatePickerDialog and is handed unchanged to
     * DateUtils.formatDate.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        viewModel.formData.ageLiveData.value = DateUtils.formatDate(year, month, dayOfMonth)
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        val today = System.currentTimeMillis()
        // Selectable birth dates lie between 70 and 17 years before today
        val minDate = with(cal) {
            // The same Calendar is reused for both bounds, so it is reset to today before each
            // offset to keep the year shifts from stacking.
            timeInMillis = today
            add(Calendar.YEAR, -70)
            time.time
        }
        val maxDate = with(cal) {
            timeInMillis = today
            add(Calendar.YEAR, -17)
            time.time
        }
        // The picker opens at the stored date if ageValue is non-blank and parseDob returns a
        // date. Otherwise it opens at maxDate, so with nothing chosen it starts exactly 17 years
        // before today.
        cal.time =
            viewModel.formData.ageValue.takeIf { it.isNotBlank() }?.let {
                DateUtils.parseDob(it)
            } ?: Date(maxDate)
        val (year, month, day) = Triple(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        // The dialog is created only while an activity is attached.
        activity?.let {
            val dpt =
                DatePickerDialog(it, dateSetListener, year, month, day)
            dpt.datePicker.minDate = minDate
            dpt.datePicker.maxDate = maxDate
            dpt.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
