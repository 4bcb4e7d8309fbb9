/*
 * Unchecked error carrying the BillingResult of a failed product consumption.
 */
package com.pririlin.purchase.exceptions

import com.android.billingclient.api.BillingResult

internal class GooglePayConsumeProductException(
    private val billingResult: BillingResult
) : RuntimeException()
