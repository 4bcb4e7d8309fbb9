// Stand-in for Google Play Billing Library's BillingClient (com.android.billingclient:billing), which
// no registry here serves. It talks to the in-memory PlayStore instead of the Play Store app: setup
// succeeds, answered later on the main thread as Play does; product details come from the store's
// catalogue, and a purchase flow ends unpaid (USER_CANCELED) unless a test has called
// PlayStore.approveNextPurchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        /**
         * build() checks nothing here. It accepts a missing listener and does not require
         * enablePendingPurchases, where the Billing Library's build() throws in both cases.
         */
        fun build() = BillingClient(listener)
    }

    private var connected = false

    fun startConnection(listener: BillingClientStateListener) {
        Handler(Looper.getMainLooper()).post {
            connected = true
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    fun endConnection() {
        connected = false
    }

    fun isReady() = connected

    /**
     * The listener is answered at once, inside this call, while the Billing Library answers later
     * on the main thread.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!connected) {
            listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
            return
        }
        val details = params.skusList.mapNotNull { PlayStore.product(it) }.filter { it.type == params.skuType }
        listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details)
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val sku = params.skuDetails.sku
        if (PlayStore.product(sku) == null) return BillingResult(BillingResponseCode.ITEM_UNAVAILABLE)
        // The purchase sheet answers after the launch call returns, as Play does.
        activity.window.decorView.post {
            val purchase = PlayStore.buy(sku)
            if (purchase != null) {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
            } else {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * The answer also comes synchronously here, where the Billing Library reports the consume
     * result later.
     */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = when {
            !connected -> BillingResponseCode.SERVICE_DISCONNECTED
            PlayStore.consume(params.purchaseToken) -> BillingResponseCode.OK
            else -> BillingResponseCode.ITEM_NOT_OWNED
        }
        listener.onConsumeResponse(BillingResult(code), params.purchaseToken)
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        if (connected) Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), PlayStore.owned(skuType))
        else Purchase.PurchasesResult(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)

    companion object {
        // The context is ignored, where the library's builder keeps it to bind to the Play Store
        // service.
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
