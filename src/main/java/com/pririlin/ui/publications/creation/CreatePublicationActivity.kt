/*
 * Hosts the publication-creation screen: it places a CreatePublicationFragment in the container on
 * first creation and forwards screen-level input to PublicationCreationViewModel. Activity
 * results, the chosen relevance period and the progress dialog's action button each become
 * view-model calls, while the view model's navigation events are launched with the activity as
 * context. Loading events drive one of two indicators: if the fragment tagged
 * BACK_STACK_TAG_CREATION_DIALOG is present they are passed on through loadingState, otherwise a
 * full-width progress Dialog is shown or torn down. The dialog field is built lazily and set back
 * to null on dismissal, so each show after a dismissal builds a fresh dialog.
 */
package com.pririlin.ui.publications.creation

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.ui.SingleActionProgressDialogFragment
import com.pririlin.ui.common.relevancedate.RelevancePeriodFragment
import com.pririlin.ui.inquirycreation.QueryPeriod
import com.pririlin.utils.SingleEventLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreatePublicationActivity : BaseActivity(), RelevancePeriodFragment.PeriodListener,
    SingleActionProgressDialogFragment.Listener {

    private val viewModel: PublicationCreationViewModel by viewModel()
    /**
     * Relays loading flags to whatever reads getLoadingState(); this activity writes it only while
     * the creation dialog fragment is present.
     */
    private val loadingState = SingleEventLiveData<Boolean>()

    /**
     * Null until the first show, and null again after every dismissal.
     */
    private var progressDialog: Dialog? = null

    override fun getLoadingState(): SingleEventLiveData<Boolean> {
        return loadingState
    }

    private val menuClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.item_menu_cancel_root_view -> {
                finish()
            }

            // Done goes through the back-press path rather than finish(), so it behaves exactly
            // like the system back button.
            R.id.item_menu_done_root_view -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_publication)
        setSupportActionBar(findViewById(R.id.toolbar))

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flFragmentContainer, CreatePublicationFragment())
                .commit()
        }

        viewModel.getNavigationEvents().observe(
            this,
            Observer { it.launch(this) }
        )

        // A false event always dismisses the progress dialog first; a true event either goes to
        // loadingState or opens the dialog, depending on whether the creation dialog fragment
        // exists at that moment.
        viewModel.getLoadingEvents().observe(
            this,
            Observer { isLoading ->
                if (!isLoading) dismissProgressDialogInternal()
                if (isCreationDialogVisible()) {
                    loadingState.value = isLoading
                } else {
                    if (isLoading) {
                        showProgressDialogInternal()
                    } else {
                        dismissProgressDialogInternal()
                    }
                }
            }
        )

        findViewById<AppCompatButton>(R.id.btnFinish).setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if(resultCode != RESULT_OK) return
        when (requestCode) {
            // The returned intent carries a LatLng under this key; without it, no location is set.
            103 -> {
                data?.getParcelableExtra<LatLng>("com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG")?.let {
                    viewModel.setSelectedLocation(it)
                }
            }

            // The picked content Uri is passed on together with this activity.
            PublicationCreationRepository.REQUEST_CODE_CHOOSE_VIDEO -> {
                data?.data?.apply {
                    viewModel.attachVideo(this, this@CreatePublicationActivity)
                }
            }
        }
    }

    /**
     * The toolbar's up arrow behaves as a back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val size = menu.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            // Items without an action view (a fragment's own items) keep their default handling.
            item.actionView?.setOnClickListener(menuClickListener)
        }
        // Returning true keeps the menu shown.
        return true
    }

    override fun onPeriodSelected(queryPeriod: QueryPeriod) {
        viewModel.setSelectedPeriod(queryPeriod)
    }

    /**
     * Called by the progress dialog fragment's single action button.
     */
    override fun onActionClicked() {
        viewModel.openPreview()
    }

    private fun createProgressDialog() {
        // LiveData delivers events on the main thread, so this block runs at once there and
        // progressDialog is assigned before showProgressDialogInternal calls show().
        runOnUiThread {
            progressDialog = Dialog(this).apply {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.setCancelable(false)
                this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                this.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Stretches the dialog window to the full display width, e.g. 1080 px on a
            // 1080-pixel-wide screen, and centres it.
            progressDialog?.window?.attributes?.apply {
                width = displayMetrics.widthPixels
                gravity = Gravity.CENTER
            }

            val progressDialogView: View = View.inflate(this, R.layout.dialog_progress, null)
            progressDialogView.findViewById<TextView>(R.id.tvProgressDialogMessage)?.apply {
                ViewCompat.setHasTransientState(this, false)
            }
            progressDialogView.findViewById<ProgressBar>(R.id.dialog_progress_bar)?.apply {
                isIndeterminate = true
            }
            progressDialog?.setContentView(progressDialogView)
        }
    }

    private fun showProgressDialogInternal() {
        if (progressDialog == null) createProgressDialog()

        // Any exception from show() is printed and swallowed so a loading event does not crash the
        // screen.
        try {
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissProgressDialogInternal() {
        progressDialog?.let {
            try {
                progressDialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Clearing the field makes the next show build a new dialog.
            progressDialog = null
        }
    }

    /**
     * Presence in the fragment manager under the tag, not actual visibility on screen, decides the
     * check.
     */
    private fun isCreationDialogVisible() =
        supportFragmentManager.findFragmentByTag("BACK_STACK_TAG_CREATION_DIALOG") != null

}
