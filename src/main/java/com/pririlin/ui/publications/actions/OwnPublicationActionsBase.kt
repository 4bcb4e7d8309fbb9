/*
 * Shows the actions for the user's own publication: delete always, and disable and share only
 * while the publication is active. Subclasses supply the inquiry id, the active flag and the
 * listener. Clicks are mapped to listener calls, and delete and disable first pass through a
 * confirmation alert.
 */
package com.pririlin.ui.publications.actions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.pririlin.R
import com.pririlin.ResourceIds.Id

abstract class OwnPublicationActionsBase: AppCompatDialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_own_publication_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView(Id.flRoot)?.setOnClickListener(this)
        findCachedView(Id.btnClose)?.setOnClickListener(this)
        // The !! calls throw if the layout lacks any of these ids; the root and close views use
        // safe calls instead.
        findCachedView(Id.divider1)!!.visibility = if (isPublicationActive()) VISIBLE else GONE
        findCachedView(Id.tvDisablePublication)!!.visibility = if (isPublicationActive()) VISIBLE else GONE
        findCachedView(Id.divider2)!!.visibility = if (isPublicationActive()) VISIBLE else GONE
        findCachedView(Id.tvSharePublication)!!.visibility = if (isPublicationActive()) VISIBLE else GONE
        findCachedView(Id.tvDeletePublication)!!.setOnClickListener(this)
        findCachedView(Id.tvDisablePublication)!!.setOnClickListener(this)
        findCachedView(Id.tvSharePublication)!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val listener = getListener()
        when (view.id) {
            R.id.tvDeletePublication -> showConfirmDialog(getString(R.string.dialog_confirm_removing_query_message), getString(R.string.delete)) {
                listener?.deletePublication(getInquiryId())
            }
            R.id.tvDisablePublication -> showConfirmDialog(getString(R.string.dialog_confirm_disabling_query_message), getString(R.string.disable)) {
                listener?.disablePublication(getInquiryId())
            }
            R.id.tvSharePublication -> listener?.sharePublication(getInquiryId())
        }
        // Clicks on the root or close view match no branch and only reach this dismiss.
        dismiss()
    }

    /**
     * With no context attached, nothing is shown and the action never runs. Otherwise the alert
     * outlives this dialog, which is dismissed right after the alert is shown, and the action runs
     * only from the positive button.
     */
    private fun showConfirmDialog(message: String, confirmCaption: String, action: () -> Unit) {
        context?.let { context ->
            AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(confirmCaption) { _, _ -> action() }
                    .setNegativeButton(context.getString(R.string.cancel), DismissClickListener)
                    .show()
            dismiss()
        }
    }

    protected abstract fun getInquiryId(): Long

    protected abstract fun isPublicationActive(): Boolean

    protected abstract fun getListener(): OwnPublicationActionListener?

    private object DismissClickListener: DialogInterface.OnClickListener {
        // The cancel button closes only the alert, so the confirmed action is skipped.
        override fun onClick(dialog: DialogInterface, i: Int) {
            dialog.dismiss()
        }
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The map is created on first use. A missing entry or a stored null triggers a fresh
     * findViewById. While the fragment has no view, the method returns null and caches nothing.
     */
    open fun findCachedView(id: Int): View? {
        val cache = viewCache ?: kotlin.run {
            viewCache = HashMap()
            viewCache!!
        }
        return cache[id] ?: kotlin.run {
            view?.let {
                val v = it.findViewById<View?>(id)
                cache[id] = v
                v
            }
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Cleared here so a later view never receives views from the destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
