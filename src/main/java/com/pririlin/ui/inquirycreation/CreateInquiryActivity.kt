/*
 * Runs the inquiry creation screen. It shows InquiryCreationFragment in flFragmentContainer on a
 * fresh launch, or whenever the view model has no selected group. After that, the view model
 * drives the screen through three observed streams. Navigation actions are launched against this
 * activity. An error flag swaps the fragment container for the error container. A loading flag
 * shows or dismisses a full-width progress dialog and is re-published through loadingEvent. Picker
 * results come back with request codes 102 (map coordinates) and 103 (video) and are handed to the
 * view model.
 */
package com.pririlin.ui.inquirycreation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.ui.SingleActionProgressDialogFragment
import com.pririlin.ui.common.relevancedate.RelevancePeriodFragment
import com.pririlin.ui.inquirycreation.start.InquiryCreationFragment
import com.pririlin.utils.SingleEventLiveData
import kotlinx.android.synthetic.main.activity_query_creation.*
import kotlinx.android.synthetic.main.dialog_progress.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateInquiryActivity : BaseActivity(), RelevancePeriodFragment.PeriodListener,
    SingleActionProgressDialogFragment.Listener {

    /**
     * Holds the progress dialog while it is shown. dismissProgressDialog sets it back to null, and
     * showProgressDialog builds a new one whenever it finds null.
     */
    private var dialog: Dialog? = null

    val viewModel by viewModel<InquiryCreationViewModel>()

    /**
     * Receives every loading flag from the view model, so callers of getLoadingState see the same
     * value the progress dialog reacts to.
     */
    val loadingEvent = SingleEventLiveData<Boolean>()
    override fun getLoadingState(): LiveData<Boolean>
        = loadingEvent

    /**
     * Attached to each menu item's action view in onPrepareOptionsMenu. Cancel finishes the
     * activity outright, while done goes through onBackPressed, so a pending back stack entry is
     * popped before the activity closes.
     */
    private val menuClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.item_menu_cancel_root_view -> {
                    finish()
                }
                R.id.item_menu_done_root_view -> {
                    onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_creation)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.create_inquiry_title_main)

        // True only once the view model holds a group whose id is non-null.
        val hasInquiryDetailsFragment = viewModel.selectedGroup.value?.id != null
        // On recreation with no group selected, the restored back stack is first popped
        // inclusively, so the user restarts from the first step. With saved state and a selected
        // group, the restored fragments are left in place.
        if (savedInstanceState == null || !hasInquiryDetailsFragment) {
            if (!hasInquiryDetailsFragment) {
                supportFragmentManager.popBackStack(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.flFragmentContainer,
                    InquiryCreationFragment()
                )
                .commit()
        }

        viewModel.observeNavigation(this, Observer { it.launch(this) })

        viewModel.getErrorLive().observe(
            this,
            Observer { isGlobalError -> setErrorVisible(isGlobalError) })

        // While the single-action dialog tagged BACK_STACK_TAG_CREATION_DIALOG is present, loading
        // does not open a progress dialog on top of it. A false flag, however, always dismisses
        // any progress dialog.
        viewModel.observeLoadingFlag(this, Observer { isLoading ->
            if (isLoading && !hasBackStackDialog()) showProgressDialog()
            if (!isLoading) dismissProgressDialog()
            loadingEvent.value = isLoading
        })

        btnFinish.setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored. An OK result with no data, or without the expected extra
        // or URI, also leaves the view model unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Location chosen on the map screen
                102 -> {
                    data?.let {
                        // The key matches the one openMaps in InquiryActions puts on the map
                        // intent.
                        val coordinate = it.getParcelableExtra<LatLng>(
                            "com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG"
                        )
                        coordinate?.let {
                            viewModel.selectCoordinates(it)
                        }
                    }
                }
                // Video chosen in the gallery picker
                103 -> {
                    data?.let { inData ->
                        val uri = inData.data
                        uri?.let { viewModel.selectVideo(it, this) }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_query_creation, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: android.view.Menu): Boolean {
        val size = menu.size()
        for (i in 0 until size) {
            // Action views take clicks themselves instead of the normal item callback, so the
            // listener is set on every item's action view each time the menu is prepared. Items
            // without an action view are skipped.
            menu.getItem(i).actionView?.setOnClickListener(menuClickListener)
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onPeriodSelected(period: QueryPeriod) {
        viewModel.selectPeriod(period)
    }

    /**
     * Callback from SingleActionProgressDialogFragment's action; it asks the view model to open
     * the preview.
     */
    override fun onActionClicked() {
        viewModel.openPreview()
    }

    private fun createProgressDialog() {
        // Observer callbacks run on the main thread, where runOnUiThread executes the block at
        // once. That way dialog is already assigned when showProgressDialog calls show right after
        // this.
        runOnUiThread {
            dialog = Dialog(this)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(false)

            // A transparent background with no dimming leaves only the spinner layout visible over
            // the screen.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            dialog?.window?.let {
                it.attributes?.let { params ->
                    params.width = displayMetrics.widthPixels
                    params.gravity = Gravity.CENTER
                }
            }

            val clipRoot = View.inflate(this, R.layout.dialog_progress, null)
            // The message is hidden, so the dialog shows only an indeterminate spinner.
            clipRoot.tvProgressDialogMessage?.let { it.isVisible = false }
            clipRoot.dialog_progress_bar?.isIndeterminate = true
            dialog?.setContentView(clipRoot)
        }
    }

    private fun showProgressDialog() {
        if (dialog == null) createProgressDialog()

        // Exceptions from show are printed and swallowed, so a failed show does not break the
        // loading observer.
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Cleared so the next loading flag builds a fresh dialog.
            dialog = null
        }
    }

    private fun setErrorVisible(show: Boolean) {
        // Any single-action dialog is dismissed whenever the error flag arrives, whether it shows
        // or hides the error.
        dismissBackStackDialog()
        flErrorContainer.visibility = if (show) View.VISIBLE else View.GONE
        flFragmentContainer.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun hasBackStackDialog(): Boolean {
        // The same tag is used by showMessageDialog in InquiryActions, so this detects that dialog
        // while it is attached.
        return supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG") != null
    }

    private fun dismissBackStackDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG")
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }
}
