/*
 * Inflates its layout with no further view setup and creates its view model only once the host
 * activity exists.
 */
package com.pririlin.ui.city

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.pririlin.R

/**
 * Fragment showing the choose-city dialog layout.
 */
class ChooseCityFragment : Fragment() {

    private lateinit var viewModel: ChooseCityDialogViewModel

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
    : View = inflater.inflate(R.layout.fragment_choose_city_dialog, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders.of(this) scopes the instance to this fragment, so it survives
        // configuration changes and is cleared when the fragment is finally destroyed.
        viewModel = ViewModelProviders.of(this)[ChooseCityDialogViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
