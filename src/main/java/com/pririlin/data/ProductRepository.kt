/*
 * Builds the product list in two steps: SessionApi supplies identifier strings, which AccountApi
 * then resolves into products. Name checks and purchase updates go straight to AccountApi.
 */
package com.pririlin.data

import com.pririlin.data.api.remote.AccountApi
import com.pririlin.data.api.remote.SessionApi
import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase
import com.pririlin.data.repository.ChatApi
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single

internal class ProductRepository(
        private val purchaseDataSource: AccountApi,
        private val productRemoteDataSource: SessionApi
) : ChatApi {

    override fun getChats(): Single<List<ProductCoin>> {
        return productRemoteDataSource.getSessions()
                .flatMap { skuStrings ->
                    purchaseDataSource.fetchProducts(skuStrings)
                }
    }

    override fun checkChat(rawSkuString: String): Single<Boolean> {
        return purchaseDataSource.checkName(rawSkuString)
    }

    override fun observeChats(): Observable<Notification<ProductPurchase>> {
        return purchaseDataSource.observeAccounts()
    }

}
