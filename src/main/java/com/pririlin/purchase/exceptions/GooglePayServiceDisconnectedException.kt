/*
 * Unchecked error for a lost billing service connection, without details.
 */
package com.pririlin.purchase.exceptions

internal class GooglePayServiceDisconnectedException : RuntimeException()
