/*
 * Binds one product to its row's button label and click handler.
 */
package com.pririlin.ui.billing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.data.model.billing.ProductCoin

class CoinViewHolder(
    itemView: View,
    private val onItemClick: ((purchaseCoin: ProductCoin) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    fun bind(productCoin: ProductCoin) {
        itemView.findViewById<TextView>(ResourceIds.Id.tvPurchaseBtn).text =
            itemView.context.getString(R.string.coins_cost_btn, productCoin.description, productCoin.priceString)

        // Set on every bind, replacing the previous listener, so a recycled row reports its
        // current product; a null callback makes clicks do nothing.
        itemView.findViewById<TextView>(ResourceIds.Id.tvPurchaseBtn).setOnClickListener {
            onItemClick?.invoke(productCoin)
        }
    }
}
