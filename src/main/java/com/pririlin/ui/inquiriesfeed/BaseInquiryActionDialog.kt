/*
 * Shows an action sheet for someone else's inquiry. Each tap is forwarded to an
 * InquiryActionCallback that a subclass supplies, together with the query id and the subscribe-tag
 * label. The sheet has two states: the action list, and a report list reached through the report
 * entry. onClick switches to the report list and enables backPressedCallback. A back press then
 * restores the action list and disables the callback again, so a second back press closes the
 * dialog as usual. Every other tap runs its callback, if it has one, and dismisses the sheet.
 */
package com.pririlin.ui.inquiriesfeed

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.model.ReportReason

abstract class BaseInquiryActionDialog : AppCompatDialogFragment(), View.OnClickListener {

    /**
     * Starts disabled so that back presses simply close the dialog; onClick enables it only while
     * the report list is shown.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            setReportModeEnabled(false)

            // disable callback till reporting mode is invoked again
            isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as its lifecycle owner, so the activity's dispatcher drops
        // it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses reach the dialog window, so the callback is applied here while enabled.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && backPressedCallback.isEnabled) {
                // While report mode is on, both the key-down and key-up events are consumed, but
                // the handler runs only on key-up, so one press steps back exactly once. Returning
                // false otherwise leaves the dialog's default cancel behaviour in place.
                if (event.action == KeyEvent.ACTION_UP) backPressedCallback.handleOnBackPressed()
                true
            } else false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inquiry_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps on the root frame and the close button match no case in onClick's inner when, so
        // they only dismiss the sheet.
        view.findViewById<FrameLayout>(Id.flRoot)?.setOnClickListener(this)
        view.findViewById<AppCompatImageButton>(Id.btnClose)?.setOnClickListener(this)
        // Unlike root and close, these views must exist in the layout: each !! throws if one is
        // missing.
        view.findViewById<AppCompatTextView>(Id.tvSubscribeTag)!!.text = getSubscribeTagText()
        view.findViewById<AppCompatTextView>(Id.tvSubscribeTag)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvSendPrivateMsg)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvShareInquiry)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvBlockUsers)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvReportQuery)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvSpamHint)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvScamHint)!!.setOnClickListener(this)
        view.findViewById<AppCompatTextView>(Id.tvFoulLanguageHint)!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when {
            view.id == R.id.tvReportQuery -> {
                // The report entry swaps lists without dismissing, so the user can pick a reason
                // next.
                setReportModeEnabled(true)
                backPressedCallback.isEnabled = true
            }
            else -> {
                // The callback and the id are fetched from the subclass again on each tap. Share
                // goes through onIdSelected, inherited from IdListener, and the three hint views
                // map to the SPAM, SCAM and FOUL_LANGUAGE reasons.
                when (view.id) {

                    R.id.tvSubscribeTag -> getInquiry().subscribeTag(getQueryId())
                    R.id.tvShareInquiry -> getInquiry().onIdSelected(getQueryId())
                    R.id.tvSendPrivateMsg -> getInquiry().sendPrivateMessage(getQueryId())
                    R.id.tvBlockUsers -> getInquiry().blockUsers(getQueryId())
                    R.id.tvSpamHint -> getInquiry().reportHint(getQueryId(), ReportReason.SPAM)
                    R.id.tvScamHint -> getInquiry().reportHint(getQueryId(), ReportReason.SCAM)
                    R.id.tvFoulLanguageHint -> getInquiry()
                            .reportHint(getQueryId(), ReportReason.FOUL_LANGUAGE)
                }

                // Reached for every view except the report entry, including root and close, which
                // match no case above.
                dismiss()
            }
        }
    }

    /**
     * Shows exactly one of the two containers. requireView throws if this is called before
     * onCreateView or after onDestroyView.
     */
    private fun setReportModeEnabled(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<LinearLayout>(Id.llActionsContainer)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(Id.llReportActionContainer)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(Id.llActionsContainer)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(Id.llReportActionContainer)!!.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Supplied by subclasses. The callback and id are read on every tap, while the subscribe label
     * is read once in onViewCreated.
     */
    protected abstract fun getInquiry(): InquiryActionCallback
    protected abstract fun getQueryId(): Long
    protected abstract fun getSubscribeTagText(): String
}
