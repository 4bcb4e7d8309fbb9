package com.pririlin.ui.billing

import android.app.Activity
import androidx.lifecycle.Observer
import backend.Backend
import com.android.billingclient.api.PlayStore
import com.pririlin.data.ProductRepository
import com.pririlin.data.model.billing.ProductCoin
import com.pririlin.data.model.billing.ProductPurchase
import com.pririlin.purchase.GooglePayBilling
import com.pririlin.remote.repository.PurchaseRepository
import com.pririlin.ui.conversation.ChatUser
import com.pririlin.ui.conversation.ResumedOwner
import com.pririlin.ui.conversation.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** F13: the coins screen lists the products cheapest first; a paid purchase reaches the success dialog and the balance. */
@RunWith(RobolectricTestRunner::class)
class F13BuyCoinsTest {
    private val backend = Backend.start(0)

    @After fun stop() {
        backend.stop()
        PlayStore.reset()
    }

    private fun sku(id: String, micros: Long) =
        """{"productId":"$id","type":"inapp","price":"$micros","price_amount_micros":$micros,"price_currency_code":"USD","title":"$id","description":"$id"}"""

    @Test
    fun productsCheapestFirstThenAPaidPurchase() {
        val ann = ChatUser(backend, "Ann")
        PlayStore.reset()
        PlayStore.addProduct(sku("coins_100", 5990000))
        PlayStore.addProduct(sku("coins_10", 990000))
        PlayStore.addProduct(sku("coins_50", 2990000))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val server = PurchaseRepository(ann.api)
        val screen = BillingManager(ProductRepository(GooglePayBilling(activity, server), server))
        val owner = ResumedOwner()
        var products: List<ProductCoin>? = null
        var bought: ProductPurchase? = null
        screen.products.observe(owner, Observer { products = it })
        screen.purchaseResult.observe(owner, Observer { bought = it })
        awaitMain { products != null }
        assertEquals(listOf(990000L, 2990000L, 5990000L), products!!.map { it.priceMicros })

        PlayStore.approveNextPurchase("coins_50")
        screen.purchase(products!![1].source)
        awaitMain { bought != null && ann.get("api/v1/users/${ann.id}").getAsJsonObject("user")["coin_balance"].asInt == 70 }
    }
}
