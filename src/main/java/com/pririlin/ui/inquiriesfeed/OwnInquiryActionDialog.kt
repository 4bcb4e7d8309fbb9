/*
 * Shows an action sheet for the user's own inquiry, forwarding choices to an
 * OwnInquiriesActionListener and a query id supplied by a subclass. Delete and disable first open
 * a confirmation alert. Only that alert's positive button calls the primary or secondary action,
 * while the sheet itself closes right away.
 */
package com.pririlin.ui.inquiriesfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.pririlin.R
import com.pririlin.ResourceIds.Id

/**
 * Action sheet for the user's own inquiry; share is hidden in the layout set up here, so delete
 * and disable are reachable.
 */
abstract class OwnInquiryActionDialog : AppCompatDialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_own_inquiry_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Root and close taps match no case in onClick, so they only dismiss the sheet.
        view.findViewById<FrameLayout>(Id.flRoot)?.setOnClickListener(this)
        view.findViewById<AppCompatImageButton>(Id.btnClose)?.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvDeleteInquiry)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvDisableInquiry)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvShareInquiry)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvShareInquiry)!!.visibility = View.GONE
        view.findViewById<View>(Id.divider2)!!.visibility = View.GONE
    }

    override fun onClick(view: View) {
        // with makes onIdSelected, onPrimaryAction and onSecondaryAction resolve on the listener
        // returned by getInquiry.
        with(getInquiry()) {
            when (view.id) {
                R.id.tvShareInquiry -> onIdSelected(getQueryId())
                R.id.tvDeleteInquiry -> {
                    val message = getString(
                            R.string.dialog_confirm_removing_query_message)
                    val button = getString(R.string.delete)
                    // Delete maps to the primary action. getQueryId runs only when the confirm
                    // button is tapped, not at this point.
                    showConfirmDialog(message, button) { onPrimaryAction(getQueryId()) }
                }
                R.id.tvDisableInquiry -> {
                    val message = getString(
                            R.string.dialog_confirm_disabling_query_message)
                    val button = getString(R.string.disable)
                    // Disable maps to the secondary action, again with the id read at confirm
                    // time.
                    showConfirmDialog(message, button) { onSecondaryAction(getQueryId()) }
                }
            }
        }
        // Every tap ends here, so the sheet closes whether or not a confirmation alert is still
        // waiting for an answer.
        dismiss()
    }

    /**
     * The alert is built on the fragment's context and shown on its own, not as part of this
     * fragment, so it stays up after the sheet is dismissed. With no context, nothing is shown.
     * Cancel uses the shared DismissClickListener.
     */
    private fun showConfirmDialog(message: String, button: String, onConfirmClickListener: () -> Unit) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder
                    .setMessage(message)
                    .setPositiveButton(button) { _, _ -> onConfirmClickListener() }
                    .setNegativeButton(it.getString(R.string.cancel), DismissClickListener)
                    .show()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun getInquiry(): OwnInquiriesActionListener
    protected abstract fun getQueryId(): Long
}
