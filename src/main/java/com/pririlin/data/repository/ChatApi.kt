/*
 * Declares the same shapes as AccountApi: a Notification-wrapped ProductPurchase stream, a
 * one-shot ProductCoin list, and a Boolean check on a name string.
 */
package com.pririlin.data.repository

import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single

interface ChatApi {
  fun observeChats(): Observable<Notification<ProductPurchase>>
  fun getChats(): Single<List<ProductCoin>>
  fun checkChat(name: String): Single<Boolean>
}
