/*
 * Read-only inquiry metadata contract; the empty companion lets callers add static-style extension
 * functions.
 */
package com.pririlin.data.inquiry

interface InquiryInfo {

    val level: Int

    val timestamp: Long

    val extras: Map<String, Any>

    companion object
}
