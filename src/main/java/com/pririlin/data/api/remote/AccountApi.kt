/*
 * Declares a remote Rx contract in which observeAccounts streams ProductPurchase events wrapped as
 * Notification, so errors and completion arrive as values, and fetchProducts maps string ids to a
 * ProductCoin list.
 */
package com.pririlin.data.api.remote

import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single

interface AccountApi {
  fun observeAccounts(): Observable<Notification<ProductPurchase>>
  fun fetchProducts(accounts: List<String>): Single<List<ProductCoin>>
  fun checkName(name: String): Single<Boolean>
}
