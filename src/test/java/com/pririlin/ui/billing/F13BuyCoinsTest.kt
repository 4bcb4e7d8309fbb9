/*
 * Drives PurchaseActivity against the server and PlayStore. Three products are added out of price
 * order, and one coins_10 purchase is paid but left unconsumed before the screen opens. The test
 * waits for three rows and a showing dialog, then checks the balance and the row order. It then
 * checks a failed and a paid purchase of the second row, and that confirming the success dialog
 * finishes the screen with RESULT_OK.
 */
package com.pririlin.ui.billing

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.PlayStore
import com.pririlin.R
import com.pririlin.ui.StandIn
import com.pririlin.ui.conversation.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** F13: a purchase the store holds unconsumed is reported to the server at the coins screen's start; the screen lists the store's products cheapest first; an unpaid try shows the error, a paid one the success dialog, and the server adds the coins. */
@RunWith(RobolectricTestRunner::class)
class F13BuyCoinsTest {

    /**
     * Builds a product JSON. The description drops the coins_ prefix, so coins_10 reads 10 coins;
     * micros are millionths of the price, so 990000 is $0.99.
     */
    private fun sku(id: String, price: String, micros: Long) =
        """{"productId":"$id","type":"inapp","price":"$price","price_amount_micros":$micros,"price_currency_code":"USD","title":"$id","description":"${id.removePrefix("coins_")} coins"}"""

    @Test
    fun productsCheapestFirstThenAPaidPurchaseAddsCoins() {
        val (reader, _) = StandIn.register("Reader")
        val me = StandIn.signInApp("Buyer")
        PlayStore.reset()
        PlayStore.addProduct(sku("coins_100", "$5.99", 5990000))
        PlayStore.addProduct(sku("coins_10", "$0.99", 990000))
        PlayStore.addProduct(sku("coins_50", "$2.99", 2990000))
        PlayStore.approveNextPurchase("coins_10")
        PlayStore.buy("coins_10") // paid before, never consumed
        // Reads the buyer's coin_balance through the Reader account's session.
        fun balance() = StandIn.call(reader, "GET", "api/v1/users/$me").getAsJsonObject("user")["coin_balance"].asInt

        val screen = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvPurchases)!!
        awaitMain { list.childCount == 3 && ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(30, balance())
        ShadowDialog.getLatestDialog().cancel()
        // The rows come in price order, 0.99, 2.99 and 5.99, although the products were added in
        // the order 100, 10, 50.
        assertEquals(listOf("10 coins for $0.99", "50 coins for $2.99", "100 coins for $5.99"), StandIn.texts(list))
        fun buy(row: Int) = list.getChildAt(row).findViewById<android.view.View>(R.id.tvPurchaseBtn)!!.performClick()

        // Row 1 is coins_50 after sorting, and no approveNextPurchase is pending for it, so the
        // try is unpaid and the balance stays 30.
        buy(1)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast())
        assertEquals(30, balance())

        PlayStore.approveNextPurchase("coins_50")
        buy(1)
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        // 30 plus the 50 coins of coins_50 gives 80.
        assertEquals(80, balance())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Resets the store so its products and purchases do not carry into other tests.
        PlayStore.reset()
    }
}
