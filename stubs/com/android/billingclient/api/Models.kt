// Stand-in for Google Play Billing Library's value and listener types (BillingResult, SkuDetails,
// Purchase, the params builders and the callbacks), parsed from and holding the same JSON as Play.
package com.android.billingclient.api

import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type")
    val price: String get() = json.optString("price")
    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
    val priceCurrencyCode: String get() = json.optString("price_currency_code")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")
}

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val orderId: String get() = json.optString("orderId")
    val sku: String get() = json.optString("productId")
    val purchaseTime: Long get() = json.optLong("purchaseTime")
    /**
     * Only purchaseToken is read here, whereas Play Billing's getPurchaseToken tries the token key
     * first, so JSON that has only token gives an empty string in this stub.
     */
    val purchaseToken: String get() = json.optString("purchaseToken")
    val purchaseState: Int get() = if (json.optInt("purchaseState", 0) == 4) 2 else 1
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged", true)
    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing")

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?) {
        val responseCode get() = billingResult.responseCode
    }
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        /**
         * The type defaults to INAPP and the list to empty, so build never fails in this stub,
         * unlike Play Billing, which throws when either was not set.
         */
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skusList: List<String>) = apply { skus = ArrayList(skusList) }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(requireNotNull(skuDetails) { "SkuDetails must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(requireNotNull(token) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}
