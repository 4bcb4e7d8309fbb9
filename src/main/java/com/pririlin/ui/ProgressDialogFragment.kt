/*
 * Shows a non-cancelable, untitled dialog with a progress layout and an optional message. The
 * message travels in the fragment arguments set by newInstance, so it is still there after
 * recreation, and onViewCreated reads it back to fill the text view and show or hide it.
 */
package com.pririlin.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.isVisible
import com.pririlin.R
import com.pririlin.base.BaseDialogFragment
import com.pririlin.utils.withArguments

class ProgressDialogFragment : BaseDialogFragment() {

    companion object {
        private const val ARGS_MESSAGE = "com.pririlin.ui.ProgressDialogFragment.ARGS_MESSAGE"
        fun newInstance(message: String) = ProgressDialogFragment().withArguments(
            ARGS_MESSAGE to message
        )
    }

    /**
     * The no-title feature is requested on the base dialog here, before the fragment's view
     * becomes its content, since window features must be requested before content is added.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on each view creation, so the back button and outside touches cannot dismiss the
        // dialog; only code can.
        isCancelable = false
        val message = arguments?.getString(ARGS_MESSAGE)
        view.findViewById<TextView>(R.id.tvProgressDialogMessage).apply {
            text = message
            // A null, empty or whitespace-only message hides the text view rather than leaving a
            // blank gap.
            if (message.isNullOrBlank()) isVisible = false
            else isVisible = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
