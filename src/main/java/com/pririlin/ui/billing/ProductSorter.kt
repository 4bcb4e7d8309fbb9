/*
 * Returns a new list sorted cheapest first and leaves the input untouched; equal prices keep their
 * order because sortedWith is stable.
 */
package com.pririlin.ui.billing

import com.pririlin.data.model.billing.ProductCoin
import io.reactivex.functions.Function

internal object ProductSorter : Function<List<ProductCoin>, List<ProductCoin>> {
    override fun apply(products: List<ProductCoin>): List<ProductCoin> {
        return products.sortedWith(ProductPriceComparator())
    }
}
