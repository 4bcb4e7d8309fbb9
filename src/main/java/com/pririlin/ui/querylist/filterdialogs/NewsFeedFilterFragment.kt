/*
 * Full-screen filter dialog that works through the parent fragment's QueryListItemViewModel: it
 * reports opening, location taps, apply and cancel to the view model and lists the view model's
 * filter items. Apply does not close the dialog itself; it closes when the view model's dismiss
 * event fires, whereas the close button reports a cancel and dismisses at once.
 */
package com.pririlin.ui.querylist.filterdialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseDialogFragment
import com.pririlin.binding.LocationDialogBindingBase
import com.pririlin.ui.querylist.filterdialogs.adapter.NewsFeedFilterAdapter
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class NewsFeedFilterFragment : BaseDialogFragment() {

    companion object {
        val tag: String = NewsFeedFilterFragment::class.java.name
    }

    lateinit var binding: LocationDialogBindingBase
    private lateinit var viewModel: QueryListItemViewModel

    /**
     * Built on first use in onViewCreated; reading it before onCreate sets viewModel would throw.
     */
    val adapter by lazy { NewsFeedFilterAdapter(viewModel.getFilterItems()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shared with the parent fragment; a dialog without a parent fragment fails here.
        viewModel = getSharedViewModel(QueryListItemViewModel::class, from = {
            parentFragment ?: throw IllegalStateException("QUERIES_EXCEPTION: Parent fragment should not be null")
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_news_feed_filter, container, false)
        binding.viewModel = viewModel
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)

        // Called on every view creation, so a recreated view reports opening again.
        viewModel.onFilterDialogOpened()

        binding.locationCard.setOnClickListener {
            viewModel.onLocationClicked()
        }

        binding.closeButton.setOnClickListener {
            viewModel.onFilterCanceled()
            dismiss()
        }

        binding.applyButton.setOnClickListener {
            viewModel.onApplyClicked()
        }

        binding.rvNewsFilter.adapter = adapter

        viewModel.getDismissEvent().observe(this, Observer { dismiss() })
    }

    /**
     * Any other cancellation reports to the view model the same way as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onFilterCanceled()
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
