/*
 * Inflates the tag step's layout with data binding, using the shared query view model as the
 * handler and a fragment-scoped params model as the state.
 */
package com.pririlin.ui.querycreation.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.binding.QueryCreationBaseBinding
import com.pririlin.ui.querycreation.QueryCreationViewModel
import com.pririlin.ui.querycreation.params.QueryCreationParams
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The tag step of query creation: the typed tag name goes to the shared view model. */
class ChooseTagsFragment : BaseFragment() {

    private val queryViewModel: QueryCreationViewModel by sharedViewModel()
    /**
     * Built per fragment with a category id of 0.
     */
    private val params: QueryCreationParams by viewModel { parametersOf(0L) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<QueryCreationBaseBinding>(inflater, R.layout.fragment_choose_tags, container, false)
        // Needed so the binding observes LiveData such as controlsVisible and stops with the
        // view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        // Activity-scoped, so what the layout sends reaches the instance that the other steps
        // share.
        binding.setHandler(queryViewModel)
        binding.setState(params)
        return binding.root
    }

    companion object {
        fun newInstance() = ChooseTagsFragment()
    }
}
