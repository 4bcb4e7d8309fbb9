/*
 * Gson wrapper for the in_app_purchase_products list that the response returns.
 */
package com.pririlin.remote.profile

import com.google.gson.annotations.SerializedName

class InAppProductsContainer {

    /**
     * Each entry keeps only its product_identifier string, and Gson skips any other keys in the
     * entry.
     */
    class InAppProduct {

        @SerializedName("product_identifier")
        var productIdentifier: String? = null
            private set

    }

    @SerializedName("in_app_purchase_products")
    var inAppPurchaseProducts: List<InAppProduct>? = null
        private set

}
