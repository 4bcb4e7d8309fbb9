package com.pririlin.remote.repository

import com.pririlin.data.api.remote.SessionApi
import com.pririlin.remote.profile.InAppProductsContainer
import com.pririlin.remote.request.ProductPurchaseRequest
import com.pririlin.remote.api.RemoteApi
import io.reactivex.functions.Function

class PurchaseRepository(private val securedService: RemoteApi) : SessionApi {

    private object ProductIdsMapper : Function<InAppProductsContainer, List<String>> {
        /**
         * A missing product list gives an empty list, and products without a productIdentifier are
         * dropped, so the result never holds null ids.
         */
        override fun apply(response: InAppProductsContainer) =
            response.inAppPurchaseProducts?.mapNotNull { it.productIdentifier } ?: emptyList()
    }

    override fun getSessions() =
        securedService.fetchProducts().map(ProductIdsMapper)

    override fun login(productId: String, token: String) =
        securedService.purchaseInAppProduct(ProductPurchaseRequest(productId = productId, token = token))
}
