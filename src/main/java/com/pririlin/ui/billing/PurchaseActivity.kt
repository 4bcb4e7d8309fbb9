/*
 * Shows the purchasable coin products and drives purchases through BillingManager. Its observers
 * turn the view model's LiveData into UI: the product list becomes a fresh adapter, errors become
 * a toast, the loading flag toggles a progress overlay, and a purchase result opens a dialog.
 * Confirming that dialog returns RESULT_OK to the caller and closes the screen.
 */
package com.pririlin.ui.billing

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseActivity
import com.pririlin.binding.ContentBinding
import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase
import com.pririlin.utils.longToast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PurchaseActivity : BaseActivity() {

    /**
     * Resolved through Koin and kept across configuration changes; this activity is passed as a
     * definition parameter.
     */
    private val viewModel: BillingManager by viewModel { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DataBindingUtil.setContentView<ContentBinding>(this, R.layout.activity_purchase)
            .apply {
                setSelection(10)
            }

        setSupportActionBar(findViewById<Toolbar>(ResourceIds.Id.toolbar))

        // Each posted list replaces the whole adapter; a tap passes the product's source to
        // purchase().
        viewModel.products.observe(this, Observer<List<ProductCoin>> { productsList ->
            findViewById<RecyclerView>(ResourceIds.Id.rvPurchases).apply {
                adapter = CoinAdapter(productsList) {
                    viewModel.purchase(it.source)
                }
            }
        })

        viewModel
            .error
            .observe(this, Observer<Throwable> {
                // Every error, whether from loading or purchasing, gets the same generic message.
                it.printStackTrace()
                longToast(R.string.default_error_message)
            })

        viewModel
            .purchaseResult
            .observe(this, Observer<ProductPurchase> {
                showSuccessDialog(it)
            })

        viewModel.loading.observe(this, Observer<Boolean> {
            findViewById<FrameLayout>(ResourceIds.Id.flProgressBarContainer).visibility =
                if (it) View.VISIBLE else View.GONE
        })
    }

    private fun showSuccessDialog(productPurchase: ProductPurchase) {
        AlertDialog.Builder(this)
            .setTitle(R.string.success_purchase_dialog_title)
            .setMessage(R.string.success_purchase_dialog_desrc)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // Set before finish so the result is delivered to the activity that started this
                // one.
                setResult(Activity.RESULT_OK)
                finish()
            }
            .show()
    }
}
