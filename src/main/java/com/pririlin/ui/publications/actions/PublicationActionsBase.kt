/*
 * Shows the actions for another user's publication, plus a second panel of report reasons in the
 * same dialog. Choosing report swaps the panels and enables a back callback. A back press,
 * arriving through either the activity dispatcher or the dialog's key listener, swaps the panels
 * back and disables the callback. Every other action calls the listener with the inquiry id and
 * then dismisses.
 */
package com.pririlin.ui.publications.actions

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.data.model.ReportReason

abstract class PublicationActionsBase: AppCompatDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so the dispatcher drops the
        // callback when the fragment is destroyed; the callback starts disabled.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses reach the dialog window, so the callback is applied here while enabled.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && backCallback.isEnabled) {
                // While enabled, both key-down and key-up are consumed but only key-up acts, so
                // one press steps back once. When disabled, the key falls through to the dialog's
                // own handling.
                if (event.action == KeyEvent.ACTION_UP) backCallback.handleOnBackPressed()
                true
            } else false
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_publication_action_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView(Id.flRoot)?.setOnClickListener(this)
        findCachedView(Id.btnClose)?.setOnClickListener(this)
        (findCachedView(Id.tvSubscribeTag) as AppCompatTextView).text = getSubscribeTag()
        // A blank caption, such as when no subscription state was passed, hides the subscribe row
        // and its divider; getSubscribeTag is evaluated again on each of these lines.
        findCachedView(Id.tvSubscribeTag)!!.visibility = if (getSubscribeTag().isBlank()) GONE else VISIBLE
        findCachedView(Id.divider0)!!.visibility = if (getSubscribeTag().isBlank()) GONE else VISIBLE
        findCachedView(Id.tvSubscribeTag)!!.setOnClickListener(this)
        findCachedView(Id.tvSendPrivateMsg)!!.setOnClickListener(this)
        findCachedView(Id.tvSharePublication)!!.setOnClickListener(this)
        findCachedView(Id.tvBlockUsers)!!.setOnClickListener(this)
        findCachedView(Id.tvReportPublication)!!.setOnClickListener(this)
        findCachedView(Id.tvSpamHint)!!.setOnClickListener(this)
        findCachedView(Id.tvScamHint)!!.setOnClickListener(this)
        findCachedView(Id.tvFoulLanguageHint)!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val listener = getListener()
        when (view.id) {
            R.id.tvSubscribeTag  -> listener?.toggleTagSubscription(getInquiryId())
            // Returns before dismiss so the dialog stays open showing the report reasons.
            R.id.tvReportPublication -> {
                setReportMode(true)
                backCallback.isEnabled = true
                return
            }
            R.id.tvSpamHint -> listener?.reportPublication(getInquiryId(), ReportReason.SPAM)
            R.id.tvScamHint -> listener?.reportPublication(getInquiryId(), ReportReason.SCAM)
            R.id.tvFoulLanguageHint -> listener?.reportPublication(getInquiryId(), ReportReason.FOUL_LANGUAGE)
            R.id.tvSharePublication -> listener?.sharePublication(getInquiryId())
            R.id.tvBlockUsers -> listener?.blockUsers(getInquiryId())
            R.id.tvSendPrivateMsg -> listener?.sendPrivateMessage(getInquiryId())
        }
        // Reached by every other branch, including root and close clicks that match none.
        dismiss()
    }

    // Back press leaves the report reasons and shows the main actions again
    private val backCallback = object : OnBackPressedCallback(false) {
        // Disabling afterwards lets the next back press close the dialog.
        override fun handleOnBackPressed() {
            setReportMode(false)
            isEnabled = false
        }
    }

    /**
     * After each call exactly one of the two containers is visible.
     */
    private fun setReportMode(isReportMode: Boolean) {
        if (isReportMode) {
            findCachedView(Id.llActionsContainer)!!.visibility = GONE
            findCachedView(Id.llReportActionContainer)!!.visibility = VISIBLE
        } else {
            findCachedView(Id.llActionsContainer)!!.visibility = VISIBLE
            findCachedView(Id.llReportActionContainer)!!.visibility = GONE
        }
    }

    protected abstract fun getInquiryId(): Long

    protected abstract fun getSubscribeTag(): String

    protected abstract fun getListener(): PublicationActionListener?

    // Views looked up by id, kept until the fragment's view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Created on first use. A missing or null entry repeats findViewById, and with no fragment
     * view the result is null and nothing is cached.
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
     * Cleared so views from the destroyed view are not returned once the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
