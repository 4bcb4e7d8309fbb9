/*
 * Value object for one purchase record, compared and hashed by all eight constructor fields. Every
 * field is private, so outside code can only compare, hash or print an instance, not read its
 * data. toString labels the source field srcString, matching the constructor parameter rather than
 * the property name.
 */
package com.pririlin.data.model.billing

class ProductPurchase(isAcknowledged: Boolean, isAutoRenewing: Boolean, orderId: String, srcString: String, purchaseState: Int, purchaseTime: Long, purchaseToken: String, productId: String) {

    private val isAcknowledged = isAcknowledged
    private val isAutoRenewing = isAutoRenewing
    private val orderId = orderId
    private val source = srcString
    private val purchaseState = purchaseState
    private val purchaseTime = purchaseTime
    private val purchaseToken = purchaseToken
    private val productId = productId

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return (other is ProductPurchase)
                && ((isAcknowledged == other.isAcknowledged) && (isAutoRenewing == other.isAutoRenewing) && (orderId == other.orderId) && (source == other.source) && (purchaseState == other.purchaseState) && (purchaseTime == other.purchaseTime) && (purchaseToken == other.purchaseToken) && (productId == other.productId));
    }

    override fun hashCode(): Int {
        // Booleans fold in as 1 or 0, so two purchases differing only in acknowledgement get
        // different hashes.
        var result = if (isAcknowledged) 1 else 0
        result = 31 * result + (if (isAutoRenewing) 1 else 0)
        result = 31 * result + orderId.hashCode()
        result = 31 * result + source.hashCode()
        // purchaseState is an Int, so it is added directly as its own hash.
        result = 31 * result + purchaseState
        // Long.hashCode folds the high and low 32 bits together before adding.
        result = 31 * result + purchaseTime.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        result = 31 * result + productId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductPurchase(isAcknowledged=$isAcknowledged, isAutoRenewing=$isAutoRenewing, orderId=$orderId, srcString=$source, purchaseState=$purchaseState, purchaseTime=$purchaseTime, purchaseToken=$purchaseToken, productId=$productId)"
    }
}
