/*
 * Action dialog for one proposal that reports a block request to whichever host implements
 * Listener. newInstance stores the proposal id both in the arguments and in the field, so after
 * recreation the id is read back from the arguments once the field falls back to -1. Clicking any
 * of the three wired views dismisses the dialog, and only tvBlockUser calls onBlockUser first.
 */
package com.pririlin.ui.notifications3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.pririlin.R
import com.pririlin.utils.withArguments

class NotificationActionDialog : AppCompatDialogFragment(), View.OnClickListener {

    // Falls back to the fragment arguments while no id has been set directly.
    private var proposalId: Long = -1L
        get() {
            if (field == -1L) {
                // If neither the field nor the arguments hold an id, the result stays -1, and
                // onBlockUser then receives -1.
                field = arguments?.getLong(ARGS_PROPOSAL_ID, -1L) ?: -1L
            }
            return field
        }
    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is checked before the parent fragment; if neither implements Listener, a
        // click only dismisses the dialog.
        listener = activity as? Listener ?: parentFragment as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.flRoot)?.setOnClickListener(this)
        requireView().findViewById<AppCompatImageButton>(R.id.btnClose)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tvBlockUser)?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvBlockUser -> listener?.onBlockUser(proposalId)
        }

        dismiss()
    }

    companion object {
        fun newInstance(proposalId: Long): DialogFragment =
            NotificationActionDialog()
                .withArguments(Pair(ARGS_PROPOSAL_ID, proposalId))
                .apply {
                    this.proposalId = proposalId
                    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Actions)
                }

        private const val ARGS_PROPOSAL_ID = "NotificationActionDialog.PROPOSAL_ID"
    }

    interface Listener {
        fun onBlockUser(userId: Long)
    }
}
