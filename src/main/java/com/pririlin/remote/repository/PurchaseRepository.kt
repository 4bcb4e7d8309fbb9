package com.pririlin.remote.repository

import com.pririlin.data.api.remote.SessionApi
import com.pririlin.remote.profile.InAppProductsContainer
import com.pririlin.remote.request.ProductPurchaseRequest
import com.pririlin.remote.api.RemoteApi
import io.reactivex.c.f

class PurchaseRepository(private val securedService: RemoteApi) : SessionApi {

    private object ProductIdsMapper : f<InAppProductsContainer, List<String>> {
        /**
         * A missing product list gives an empty list, and products without a purchaseId are
         * dropped, so the result never holds null ids.
         */
        override fun a(response: InAppProductsContainer) =
            response.inAppPurchaseProducts?.mapNotNull { it.purchaseId } ?: emptyList()
    }

    override fun getSessions() =
        securedService.fetchProducts().e(ProductIdsMapper)

    override fun login(productId: String, token: String) =
        securedService.purchaseInAppProduct(ProductPurchaseRequest(productIdentifier = productId, receiptToken = token))
}
