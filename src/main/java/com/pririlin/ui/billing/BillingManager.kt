/*
 * Exposes the billing screen's state as LiveData: a price-sorted product list, purchase results, a
 * loading flag and errors. On creation it subscribes to two repository streams, one of purchase
 * notifications and one of product lists. Both are subscribed on the IO scheduler, so their
 * results are posted back with postValue. purchase() starts a check call for one product string
 * and reports only its failure. onCleared disposes all three subscriptions.
 */
package com.pririlin.ui.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pririlin.base.BaseViewModel
import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase
import com.pririlin.data.repository.ChatApi
import io.reactivex.Notification
import io.reactivex.disposables.Disposable

class BillingManager(private val purchaseRepository: ChatApi) : BaseViewModel() {

    private val productsData = MutableLiveData<List<ProductCoin>>()
    private val purchaseResultData = MutableLiveData<ProductPurchase>()
    private val loadingData = MutableLiveData<Boolean>()
    private val errorData = MutableLiveData<Throwable>()

    private var productsDisposable: Disposable? = null
    private var purchaseDisposable: Disposable? = null
    /**
     * Assigned in init, so it is non-null once construction finishes and onCleared can dispose it
     * without a null check.
     */
    private var subscriptionDisposable: Disposable

    val loading: LiveData<Boolean>
        get() = loadingData

    val error: LiveData<Throwable>
        get() = errorData

    val products: LiveData<List<ProductCoin>>
        get() = productsData

    val purchaseResult: LiveData<ProductPurchase>
        get() = purchaseResultData

    override fun onCleared() {
        productsDisposable?.dispose()
        purchaseDisposable?.dispose()
        subscriptionDisposable.dispose()
    }

    init {
        subscriptionDisposable = purchaseRepository
            .observeChats()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doAfterTerminate { loadingData.postValue(false) }
            .subscribe({ handleResult(it) }, { errorData.postValue(it) })

        // Products arrive cheapest first because ProductSorter reorders each emitted list before
        // it is posted.
        productsDisposable = purchaseRepository
            .getChats()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSubscribe { loadingData.value = true }
            .doAfterTerminate { loadingData.postValue(false) }
            .map(ProductSorter)
            .subscribe({ productsData.postValue(it) }, { errorData.postValue(it) })
    }

    fun purchase(rawSkuString: String) {
        purchaseDisposable = purchaseRepository
            .checkChat(rawSkuString)
            .doOnSubscribe { loadingData.value = true }
            .subscribe(EmptyBooleanConsumer) { t ->
                loadingData.value = false
                errorData.value = t
            }
    }

    /**
     * A Notification carries a value, an error or a completion; a completion has neither, so only
     * the loading flag is cleared.
     */
    private fun handleResult(n: Notification<ProductPurchase>) {
        loadingData.postValue(false)
        n.error?.run(errorData::postValue)
        n.value?.run(purchaseResultData::postValue)
    }
}
