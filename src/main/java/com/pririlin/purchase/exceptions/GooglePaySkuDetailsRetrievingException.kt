/*
 * Unchecked error raised by SkuDetailsSingle when the details query fails.
 */
package com.pririlin.purchase.exceptions

import com.android.billingclient.api.BillingResult

internal class GooglePaySkuDetailsRetrievingException(
    private val billingResult: BillingResult
) : RuntimeException()
