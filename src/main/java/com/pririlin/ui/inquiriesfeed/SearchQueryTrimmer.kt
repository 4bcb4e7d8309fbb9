/*
 * Strips surrounding whitespace from search text once it has passed the filter.
 */
package com.pririlin.ui.inquiriesfeed

import io.reactivex.functions.Function

object SearchQueryTrimmer : Function<String, String> {
    override fun apply(it: String) = it.trim()
}
