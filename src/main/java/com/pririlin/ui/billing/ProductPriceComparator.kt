/*
 * Orders products by ascending priceMicros, e.g. 990000 before 1990000; non-ProductCoin arguments
 * throw on the cast.
 */
package com.pririlin.ui.billing

import com.pririlin.data.model.billing.ProductCoin

internal class ProductPriceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ProductCoin).priceMicros, (o2 as ProductCoin).priceMicros)

    }
}
