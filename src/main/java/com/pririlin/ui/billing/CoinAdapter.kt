/*
 * Feeds a fixed product list into a RecyclerView, one purchase button row per product; the list is
 * never changed, so an empty list shows no rows. Every holder gets the same click callback, which
 * receives the bound product.
 */
package com.pririlin.ui.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.model.billing.ProductCoin

class CoinAdapter(
    private val coinProducts: List<ProductCoin>,
    private val itemClickListener: (purchaseCoin: ProductCoin) -> Unit
) : RecyclerView.Adapter<CoinViewHolder>() {

    override fun getItemCount(): Int {
        return coinProducts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_purchase_btn, parent, false)
        return CoinViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: CoinViewHolder, position: Int) {
        holder.bind(coinProducts[position])
    }
}
