/*
 * Unchecked error carrying the BillingResult of a failed billing setup.
 */
package com.pririlin.purchase.exceptions

import com.android.billingclient.api.BillingResult

internal class GooglePaySetupException(
    private val billingResult: BillingResult
) : RuntimeException()
