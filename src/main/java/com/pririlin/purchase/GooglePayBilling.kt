package com.pririlin.purchase

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import com.pririlin.data.api.remote.SessionApi as ProductDataSource
import com.pririlin.data.api.remote.AccountApi as PurchaseBilling
import com.pririlin.data.model.billing.ProductCoin as ProductDetail
import com.pririlin.data.model.billing.ProductPurchase
import com.pririlin.purchase.exceptions.GooglePayConsumeProductException
import com.pririlin.purchase.exceptions.GooglePayServiceDisconnectedException
import com.pririlin.purchase.exceptions.GooglePaySetupException

import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class GooglePayBilling(
    activity: Activity,
    private val productDataSource: ProductDataSource,

    ) : PurchaseBilling {

    private val initialized =
        AtomicBoolean()
    private val initError =
        AtomicReference<Throwable>()
    private val activityRef = WeakReference(activity)
    private val billingClient: BillingClient
    private val initResultSubject =
        BehaviorSubject.create<InitResult>()
    private val purchasesSubject =
        PublishSubject.create<List<Purchase>>()
    private val errorSubject: PublishSubject<Notification<ProductPurchase>> =
        PublishSubject.create<Notification<ProductPurchase>>()

    /**
     * A null purchase list with an OK code emits nothing; any other code goes to errorSubject as
     * an error notification rather than terminating the stream.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingResponseCode.OK) {
            purchases?.let(purchasesSubject::onNext)
        } else {
            errorSubject.onNext(
                Notification.createOnError(
                    GooglePayConsumeProductException(
                        billingResult
                    )
                )
            )
        }
    }

    init {
        billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // Connection starts at construction, so initResultSubject usually holds a result before
        // the first query; the empty callback ignores it.
        connect {}
    }

    /**
     * Completes immediately when already connected; otherwise starts a new connection and fails
     * with the stored setup error.
     */
    fun initialize(): Completable {
        return if (initialized.get()) {
            Completable.complete()
        } else {
            Completable.create { emitter ->
                connect { success ->
                    if (success) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(initError.get() ?: RuntimeException())
                    }
                }
            }
        }
    }

    override fun fetchProducts(productIds: List<String>): Single<List<ProductDetail>> {
        // Shared by every subscription to the returned Single, so at most one reconnect-and-retry
        // happens across all of them.
        var retries = 0
        return Single.fromCallable {
            SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType(BillingClient.SkuType.INAPP)
                .build()
        }
            .zipWith(
                initResultSubject.firstOrError(),
                BiFunction<SkuDetailsParams, InitResult, SkuDetailsParams> { params, initResult ->
                    if (!initResult.isSuccess) {
                        throw initResult.error ?: RuntimeException("Unknown exception when try to get products list")
                    }
                    params
                }
            )
            .flatMap { paramsInner ->
                SkuDetailsSingle(billingClient, paramsInner)
                    .map { it.map(GooglePayMapper::mapSkuDetails) }
                    .retryWhen {
                        // Only setup or disconnection failures trigger one reconnect and
                        // resubscription; every other error, or a second failure, is passed on.
                        it.flatMapSingle { throwable ->
                            if (retries > 0) {
                                Single.error(
                                    throwable
                                )
                            } else {
                                when (throwable) {
                                    is GooglePaySetupException, is GooglePayServiceDisconnectedException -> {
                                        retries++
                                        initialize().toSingleDefault(Unit)
                                    }
                                    else -> Single.error(
                                        throwable
                                    )
                                }
                            }
                        }
                    }
            }
    }

    /**
     * Returns false without launching when the activity has been garbage collected, and fails on
     * any non-OK launch code.
     */
    override fun checkName(rawSkuString: String): Single<Boolean> {
        return Single.fromCallable {
            val skuDetails = SkuDetails(rawSkuString)
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            val activity = activityRef.get()
            if (activity != null) {
                val billingResult = billingClient.launchBillingFlow(activity, flowParams)
                val responseCode = billingResult.responseCode
                if (responseCode == BillingResponseCode.OK) {
                    true
                } else {
                    throw RuntimeException("Code is $responseCode")
                }
            } else {
                false
            }
        }
    }

    /**
     * Each purchase is registered with productDataSource before it is consumed, and any failure
     * becomes an error notification so the merged stream never terminates.
     */
    override fun observeAccounts(): Observable<Notification<ProductPurchase>> {
        return Observable.merge(
            errorSubject,
            purchasesSubject
                .flatMapIterable { it }
                .observeOn(Schedulers.io())
                .flatMapSingle { purchase ->
                    productDataSource
                        .getProduct(purchase.sku, purchase.purchaseToken)
                        .toSingleDefault(
                            ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        )
                        .flatMap { ConsumeProductSingle(billingClient, it) }
                        .map { Notification.createOnNext(
                            GooglePayMapper.mapPurchase(purchase)
                        ) }
                        .onErrorReturn { Notification.createOnError(it) }
                }
        )
    }

    /**
     * Each outcome sets initialized and initError before invoking the callback and before
     * publishing to initResultSubject, so readers of either see consistent state.
     */
    private fun connect(onInitialized: (Boolean) -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            // A disconnect marks the client uninitialized; later queries fail with
            // GooglePayServiceDisconnectedException and may trigger one reconnect.
            override fun onBillingServiceDisconnected() {
                initialized.set(false)
                initError.set(
                    GooglePayServiceDisconnectedException()
                )
                onInitialized(false)
                initResultSubject.onNext(
                    InitResult(
                        initialized.get(),
                        initError.get()
                    )
                )
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    initialized.set(true)
                    initError.set(null)
                    onInitialized(true)
                    initResultSubject.onNext(
                        InitResult(
                            initialized.get()
                        )
                    )
                    // After a successful setup, purchases already owned are pushed through
                    // purchasesSubject so observeAccounts handles them like new ones.
                    queryPurchases()
                } else {
                    initialized.set(false)
                    initError.set(
                        GooglePaySetupException(
                            billingResult
                        )
                    )
                    onInitialized(false)
                    initResultSubject.onNext(
                        InitResult(
                            initialized.get(),
                            initError.get()
                        )
                    )
                }
            }
        })
    }

    /**
     * Emits nothing when the result or its purchase list is null.
     */
    private fun queryPurchases() {
        billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            ?.purchasesList
            ?.let(purchasesSubject::onNext)
    }

    private class InitResult(val isSuccess: Boolean,
                             val error: Throwable? = null)

}
