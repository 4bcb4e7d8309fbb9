package com.pririlin.purchase

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.PlayStore
import com.google.gson.JsonParser
import com.pririlin.remote.api.RemoteApi
import com.pririlin.remote.repository.PurchaseRepository
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** F13: a paid purchase is reported to the server, then consumed. */
@RunWith(RobolectricTestRunner::class)
class F13PurchaseFlowTest {

    @Test
    fun purchaseIsReportedToTheServer() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"in_app_purchase_products":[{"product_identifier":"coins_100"}]}"""))
        server.enqueue(MockResponse().setResponseCode(201).setBody("{}"))
        server.start()
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(RemoteApi::class.java)
        val sku = """{"productId":"coins_100","type":"inapp","price":"$0.99","price_amount_micros":990000,"price_currency_code":"USD","title":"100 coins","description":"100 coins"}"""
        PlayStore.reset()
        PlayStore.addProduct(sku)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billing = GooglePayBilling(activity, PurchaseRepository(api))
        val products = com.pririlin.data.ProductRepository(billing, PurchaseRepository(api)).getChats().blockingGet()
        assertEquals(990000L, products.single().priceMicros)
        val purchases = billing.observeAccounts().test()

        PlayStore.approveNextPurchase("coins_100")
        assertTrue(billing.checkName(products.single().source).blockingGet())
        shadowOf(Looper.getMainLooper()).idle()

        purchases.awaitCount(1)
        assertTrue(purchases.values().single().isOnNext)
        server.takeRequest(1, TimeUnit.SECONDS)
        val post = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("POST", post.method)
        val body = JsonParser.parseString(post.body.readUtf8()).asJsonObject
        assertEquals("coins_100", body["product_id"].asString)
        assertEquals("android", body["platform"].asString)
        assertTrue(body["purchase_token"].asString.isNotEmpty())
        assertTrue(billing.fetchProducts(listOf("coins_100")).blockingGet().isNotEmpty())
        server.shutdown()
    }
}
