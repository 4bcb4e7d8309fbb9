/*
 * Shows the inquiry filter form, with city, age range, gender and a list of filter groups, all
 * driven by InquiriesFilterViewModel. LiveData from the view model fills the views, and listeners
 * send every edit back to it. Apply and city taps go to the view model, whose events are then run
 * against this activity. Listeners are bound at the end of onCreate, before LiveData delivers
 * anything at onStart. Filling the fields therefore also passes the same values back through the
 * watchers and the gender listener.
 */
package com.pririlin.ui.inquiriesfeed.filters

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class InquiryFiltersActivity : BaseActivity() {

    /**
     * Koin scopes this to the activity, so a dialog shown on it that asks for a shared view model
     * gets this same instance.
     */
    private val viewModel by viewModel<InquiriesFilterViewModel>()
    private val adapter = FiltersGroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry_filters)
        setSupportActionBar(findViewById(ResourceIds.Id.toolbar))
        supportActionBar
                ?.apply { setDisplayHomeAsUpEnabled(true) }

        val rvGroupsList = findViewById<RecyclerView>(ResourceIds.Id.rvGroupsList)!!
        rvGroupsList.adapter = adapter

        viewModel.getFilters().observe(this) {
            findViewById<TextView>(ResourceIds.Id.tvCityName)!!.text = it.city.name
            findViewById<EditText>(ResourceIds.Id.etAgeStart)!!.setText(it.minAge.toString())
            findViewById<EditText>(ResourceIds.Id.etAgeEnd)!!.setText(it.maxAge.toString())
            // Checking a button here fires the gender listener, so the view model receives the
            // matching string again.
            selectGender(it.gender)


        }
        viewModel.getGroupsData().observe(this) { data ->
            adapter.setGroups(data)
        }
        viewModel.getLoading()
                .observe(this) { loading ->
                    findViewById<FrameLayout>(ResourceIds.Id.flProgressBarContainer)!!
                            .isVisible = loading
                }
        // Each emitted item is run with this activity as host. Actions such as those
        // InquiryFiltersRouter builds open the city picker or finish the screen this way.
        viewModel.getEvents().observe(this) {
            it.launch(this)
        }
        bindListeners()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like back. Returning true marks the event
        // handled.
        onBackPressed()

        return true
    }

    private fun bindListeners() {
        findViewById<EditText>(ResourceIds.Id.etAgeStart)!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //No op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { //No op
            }

            override fun afterTextChanged(s: Editable?) {
                // Passes the raw text, possibly empty, or null. No parsing or range check happens
                // here.
                viewModel.setMinAge(s?.toString())
            }
        })

        findViewById<EditText>(ResourceIds.Id.etAgeEnd)!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //No op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { //No op
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setMaxAge(s?.toString())
            }
        })

        findViewById<RadioGroup>(ResourceIds.Id.rgGenders)!!
                .setOnCheckedChangeListener { _, id ->
                    when (id) {
                        R.id.rbGenderAny -> {
                            // Only a button that is actually checked sends its value. These
                            // strings must equal the ones selectGender matches, or the form and
                            // the view model disagree.
                            if (findViewById<RadioButton>(ResourceIds.Id.rbGenderAny)!!.isChecked) {
                                viewModel.setGender("Не указан")
                            }
                        }
                        R.id.rbGenderFemale -> {
                            if (findViewById<RadioButton>(ResourceIds.Id.rbGenderFemale)!!.isChecked) {
                                viewModel.setGender("Женский")
                            }
                        }
                        R.id.rbGenderMale -> {
                            if (findViewById<RadioButton>(ResourceIds.Id.rbGenderMale)!!.isChecked) {
                                viewModel.setGender("Мужской")
                            }
                        }
                    }
                }

        findViewById<AppCompatButton>(ResourceIds.Id.btnApply)!!
                .setOnClickListener {
                    viewModel.applyFilters()
                }
        findViewById<LinearLayout>(ResourceIds.Id.llCityContainer)!!
                .setOnClickListener {
                    // Nothing opens here directly. The view model is only told that the city row
                    // was tapped.
                    viewModel.publishCityName()
                }
    }

    private fun selectGender(gender: String?) {
        // Any value other than the two literal strings, including null or a different spelling,
        // selects the any-gender button.
        when (gender) {
            "Мужской" ->
                findViewById<RadioButton>(ResourceIds.Id.rbGenderMale)!!.isChecked = true
            "Женский" ->
                findViewById<RadioButton>(ResourceIds.Id.rbGenderFemale)!!.isChecked = true
            else ->
                findViewById<RadioButton>(ResourceIds.Id.rbGenderAny)!!.isChecked = true
        }
    }
}
