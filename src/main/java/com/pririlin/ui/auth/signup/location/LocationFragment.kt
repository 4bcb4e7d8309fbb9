/*
 * Binds a city label to the shared sign-up form. The label mirrors the form's location, and a tap
 * opens the city picker as a child dialog seeded with the current location id. Next swaps in the
 * gender step.
 */
package com.pririlin.ui.auth.signup.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.ui.auth.signup.city.ChooseCityFragment
import com.pririlin.ui.auth.signup.gender.GenderFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Sign-up step after the avatar: the city chosen in the city picker is kept in the shared form,
 * then Next opens the gender step.
 */
class LocationFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every sign-up step reads and writes the same form.
     */
    private val authViewModel: SignUpViewModel by sharedViewModel()

    companion object {
        fun newInstance() = LocationFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_up_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvCity = view.findViewById<TextView>(R.id.tvCity)!!
        // Follows the form's location for the view's lifetime, so a city set anywhere on the form
        // shows here.
        authViewModel.formData.location.observe(viewLifecycleOwner, Observer { tvCity.text = it.locationName })
        tvCity.setOnClickListener {
            // The id is null when no location has been set on the form yet.
            ChooseCityFragment.newInstance(authViewModel.formData.locationValue?.locationId)
                .show(childFragmentManager, "ChooseCityFragment")
        }
        view.findViewById<Button>(R.id.btnNext)!!.setOnClickListener {
            // Added to the back stack, so Back from the gender step returns here.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, GenderFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}
