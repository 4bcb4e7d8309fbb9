/*
 * Wraps one BillingClient.consumeAsync call as a Single that emits the consumed purchase token or
 * fails with GooglePayConsumeProductException. Each subscription starts its own consume request
 * and gives the observer a listener that is also its Disposable, so once disposed, the billing
 * response is dropped.
 */
package com.pririlin.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener

import com.pririlin.purchase.exceptions.GooglePayConsumeProductException

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

class ConsumeProductSingle(
    private val billingClient: BillingClient,
    private val params: ConsumeParams,
) : Single<String>() {

    override fun subscribeActual(observer: SingleObserver<in String>) {
        val listener = ConsumeListener(billingClient, observer)
        billingClient.consumeAsync(params, listener)
        observer.onSubscribe(listener)
    }

    private class ConsumeListener(
        private var billingClient: BillingClient?,
        private val observer: SingleObserver<in String>,
    ) : ConsumeResponseListener, Disposable {

        /**
         * Turns true on the first dispose; compareAndSet keeps later dispose calls from repeating
         * the cleanup.
         */
        private val consumed = AtomicBoolean()

        override fun onConsumeResponse(
            billingResult: BillingResult,
            purchaseToken: String
        ) {
            if (!isDisposed) {
                // Any code other than OK, such as ITEM_NOT_OWNED, becomes an error carrying the
                // whole BillingResult.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    observer.onSuccess(purchaseToken)
                } else {
                    observer.onError(GooglePayConsumeProductException(billingResult))
                }
            }
        }

        override fun isDisposed() = consumed.get()

        override fun dispose() {
            if (consumed.compareAndSet(false, true)) {
                billingClient = null
            }
        }
    }
}
