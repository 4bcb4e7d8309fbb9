/*
 * Converts Play Billing SkuDetails and Purchase objects into the app's ProductCoin and
 * ProductPurchase models, first checking that each nullable field the model needs is present. Both
 * functions keep no state. Each fails with IllegalArgumentException on the first missing field
 * rather than building a partial model.
 */
package com.pririlin.purchase

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase

internal object GooglePayMapper {

    /**
     * A null skuDetails is rejected the same way as a missing field. priceAmountMicros is copied
     * without a check, and the values are passed in ProductCoin's positional order.
     */
    fun mapSkuDetails(skuDetails: SkuDetails?): ProductCoin {
        requireNotNull(skuDetails) { "The SkuDetails can't be null" }
        requireNotNull(skuDetails.originalJson) {
            "The SkuDetails.originalJson can't be null"
        }
        requireNotNull(skuDetails.sku) { "The SkuDetails.productId can't be null" }
        requireNotNull(skuDetails.type) { "The SkuDetails.type can't be null" }
        requireNotNull(skuDetails.price) { "The SkuDetails.priceString can't be null" }
        requireNotNull(skuDetails.priceCurrencyCode) {
            "The SkuDetails.priceCurrencyCode can't be null"
        }
        requireNotNull(skuDetails.title) { "The SkuDetails.title can't be null" }
        requireNotNull(skuDetails.description) { "The SkuDetails.description can't be null" }
        return ProductCoin(
            skuDetails.originalJson,
            skuDetails.sku,
            skuDetails.type,
            skuDetails.price,
            skuDetails.priceAmountMicros,
            skuDetails.priceCurrencyCode,
            skuDetails.title,
            skuDetails.description
        )
    }

    /**
     * Only the four listed fields are checked. Acknowledgement, renewal, state and time are copied
     * as they are, in ProductPurchase's positional order.
     */
    fun mapPurchase(purchase: Purchase): ProductPurchase {
        requireNotNull(purchase.orderId) { "Purchase.orderId can't be null" }
        requireNotNull(purchase.originalJson) { "Purchase.originalJson can't be null" }
        requireNotNull(purchase.purchaseToken) { "Purchase.purchaseToken can't be null" }
        requireNotNull(purchase.sku) { "Purchase.sku can't be null" }
        return ProductPurchase(
            purchase.isAcknowledged,
            purchase.isAutoRenewing,
            purchase.orderId,
            purchase.originalJson,
            purchase.purchaseState,
            purchase.purchaseTime,
            purchase.purchaseToken,
            purchase.sku
        )
    }
}
