/*
 * Hosts the query-creation flow: on first creation it places a GroupListFragment in the container,
 * then observes the view model for messages and loading state. Loading toggles a progress dialog
 * that cannot be cancelled, is built only when first needed, is thrown away on hide and is rebuilt
 * on the next show. Results from the camera and map screens reach the view model only when they
 * return RESULT_OK. Menu action views call onBackPressed for done and finish for cancel.
 */
package com.pririlin.ui.querycreation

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
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.ui.querycreation.b.GroupListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class QueryCreationActivity : BaseActivity() {

    private val viewModel: QueryCreationViewModel by viewModel()
    /**
     * onPrepareOptionsMenu wires the custom action views to this listener; other ids are ignored.
     */
    private val actionClickListener = View.OnClickListener {
        when (it.id) {
            R.id.item_menu_done_root_view -> onBackPressed()
            R.id.item_menu_cancel_root_view -> finish()
        }
    }
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_creation)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // existing fragment, and replacing it again would reset it.
        savedInstanceState ?: supportFragmentManager
                .beginTransaction()
                .replace(R.id.flFragmentContainer, GroupListFragment())
                .commit()
        viewModel.observeMessages(this, Observer { it.launch(this) })
        viewModel.observeLoading(this, Observer { isLoading ->
            when (isLoading) {
                true -> showProgress()
                false -> hideProgress()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                QueryCreationRouter.CAMERA_ACTIVITY_REQUEST_CODE -> viewModel.onPhotoCaptured()
                QueryCreationRouter.MAP_REQUEST_CODE -> {
                    // Null data or a missing extra leaves the location unchanged.
                    data?.getParcelableExtra<LatLng>("com.pririlin.ui.map.QueriesMapsActivity.EXTRA_KEY_LAT_LNG")
                            ?.let { viewModel.setLatLng(it) }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_query_creation, menu)
        return true
    }

    /**
     * This runs each time the menu is prepared and reattaches the shared listener to every item's
     * action view, because taps on an action view do not reach onOptionsItemSelected.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        var i = 0
        val size: Int = menu.size()
        while (i < size) {
            val item = menu.getItem(i)
            item.actionView.setOnClickListener(actionClickListener)
            i++
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, which is where the
     * LiveData observer calls showProgress.
     */
    private fun createProgressDialog() = runOnUiThread {
        progressDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Stretches the dialog to the full screen width and centres it.
        progressDialog?.window?.attributes?.apply {
            width = displayMetrics.widthPixels
            gravity = Gravity.CENTER
        }
        val dialogView = View.inflate(this, R.layout.dialog_progress, null)
        val dialogProgressBar = dialogView.findViewById<ProgressBar>(R.id.dialog_progress_bar)
        dialogProgressBar.isIndeterminate = true
        progressDialog?.setContentView(dialogView)
    }

    /**
     * Unit.apply keeps the return type Unit. Failures from show() are only printed, so a failed
     * show leaves the dialog object in place.
     */
    fun showProgress() = Unit.apply {
        if (progressDialog == null) createProgressDialog()
        try {
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgress() = Unit.apply {
        progressDialog?.let {
            try {
                it.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Dropping the reference makes the next showProgress build a new dialog.
            progressDialog = null
        }
    }
}
