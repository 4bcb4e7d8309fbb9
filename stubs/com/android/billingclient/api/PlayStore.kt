// Stand-in for the Play Store side of Google Play Billing: an in-memory catalogue of products and
// of the user's owned, unconsumed purchases. It starts empty and unpaid; only a test's own call
// (addProduct, approveNextPurchase) adds products or lets a purchase go through.
package com.android.billingclient.api

import org.json.JSONObject
import java.util.UUID

object PlayStore {

    private val products = LinkedHashMap<String, SkuDetails>()
    private val owned = LinkedHashMap<String, Purchase>()
    private var approved: String? = null

    @Synchronized
    fun addProduct(skuDetailsJson: String) {
        val details = SkuDetails(skuDetailsJson)
        products[details.sku] = details
    }

    /** The next purchase flow for this sku is paid instead of cancelled. */
    @Synchronized
    fun approveNextPurchase(sku: String) {
        approved = sku
    }

    @Synchronized
    fun reset() {
        products.clear()
        owned.clear()
        approved = null
    }

    @Synchronized
    internal fun product(sku: String) = products[sku]

    @Synchronized
    internal fun buy(sku: String): Purchase? {
        if (approved != sku) return null
        approved = null
        val token = UUID.randomUUID().toString()
        val json = JSONObject()
            .put("orderId", "GPA." + UUID.randomUUID())
            .put("packageName", "com.pririlin")
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("purchaseToken", token)
            .put("acknowledged", false)
        // Purchases made here carry an empty signature, where Play signs each purchase's JSON with
        // the app's license key.
        val purchase = Purchase(json.toString(), "")
        owned[token] = purchase
        return purchase
    }

    @Synchronized
    internal fun consume(token: String) = owned.remove(token) != null

    @Synchronized
    internal fun owned(skuType: String) = owned.values.filter { products[it.sku]?.type == skuType }
}
