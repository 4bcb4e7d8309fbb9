/*
 * Request body that reports a store purchase: the product id, the purchase token and a platform
 * that defaults to "android".
 */
package com.pririlin.remote.request

import com.google.gson.annotations.SerializedName

class ProductPurchaseRequest(
        @SerializedName("product_id") private val productId: String,
        @SerializedName("purchase_token") private val token: String,
        @SerializedName("platform") private val platform: String = "android"
)
