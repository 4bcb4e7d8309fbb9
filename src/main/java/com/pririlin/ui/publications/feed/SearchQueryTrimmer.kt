/*
 * Strips surrounding whitespace so equal queries compare equal further down the stream.
 */
package com.pririlin.ui.publications.feed

import io.reactivex.functions.Function

object SearchQueryTrimmer : Function<String, String> {

    override fun apply(query: String): String {
        return query.trim()
    }

}
