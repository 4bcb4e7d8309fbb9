/*
 * Value object for one purchasable product listing, compared by all eight constructor fields. Four
 * fields are public (source, priceString, priceMicros, description); the other four are private
 * and are read only by equals, hashCode and toString. equals and hashCode cover the same fields,
 * so equal coins hash alike and behave consistently as map keys or set members.
 */
package com.pririlin.data.model.billing

class ProductCoin(srcString: String, productId: String, type: String, priceString: String, priceAmountMicros: Long, priceCurrencyCode: String, title: String, description: String) {

    val source = srcString

    private val productId = productId
    private val type = type
    val priceString = priceString
    val priceMicros = priceAmountMicros
    private val priceCurrencyCode = priceCurrencyCode
    private val title = title
    val description = description

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return (other is ProductCoin)
                && ((source == other.source) && (productId == other.productId) && (type == other.type) && (priceString == other.priceString) && (priceMicros == other.priceMicros) && (priceCurrencyCode == other.priceCurrencyCode) && (title == other.title) && (description == other.description));
    }

    override fun hashCode(): Int {
        // Each step multiplies the running hash by 31 and adds the next field's hash, in the same
        // field order that equals compares.
        var result = source.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + priceString.hashCode()
        result = 31 * result + priceMicros.hashCode()
        result = 31 * result + priceCurrencyCode.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductCoin(srcString=$source, productId=$productId, type=$type, priceString=$priceString, priceAmountMicros=$priceMicros, priceCurrencyCode=$priceCurrencyCode, title=$title, description=$description)"
    }
}
