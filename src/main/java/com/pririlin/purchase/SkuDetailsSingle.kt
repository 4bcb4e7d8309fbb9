/*
 * Wraps an asynchronous SKU details query in an RxJava Single. Subscribing starts the query, and
 * the nested listener passes its callback on to the subscriber as a success or an error. The
 * listener is also the subscriber's Disposable, so after disposal any later callback is ignored.
 */
package com.pririlin.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.pririlin.purchase.exceptions.GooglePaySkuDetailsRetrievingException
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class SkuDetailsSingle(
    private val billingClient: BillingClient,
    private val params: SkuDetailsParams
) : Single<List<SkuDetails>>() {

    override fun subscribeActual(observer: SingleObserver<in List<SkuDetails>>) {
        val skuDetailsObserver = SkuDetailsObserver(billingClient, observer)
        billingClient.querySkuDetailsAsync(params, skuDetailsObserver)
        observer.onSubscribe(skuDetailsObserver)
    }

    private class SkuDetailsObserver(
        billingClient: BillingClient?,
        private val observer: SingleObserver<in List<SkuDetails>>
    ) : SkuDetailsResponseListener, Disposable {

        /**
         * Set once by dispose and checked before every delivery.
         */
        private val disposed: AtomicBoolean = AtomicBoolean()
        private var billingClient: BillingClient? = billingClient

        override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            skuDetails: List<SkuDetails>?
        ) {
            if (!isDisposed) {
                // Any code other than OK, such as a service error, becomes an error carrying the
                // BillingResult.
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // A null list with an OK code is delivered as an empty list, not an error.
                        observer.onSuccess(skuDetails.orEmpty())
                    }
                    else -> observer.onError(GooglePaySkuDetailsRetrievingException(billingResult))
                }
            }
        }

        override fun isDisposed(): Boolean = disposed.get()

        override fun dispose() {
            // compareAndSet lets only the first dispose release the client reference.
            if (disposed.compareAndSet(false, true)) {
                billingClient = null
            }
        }
    }
}
