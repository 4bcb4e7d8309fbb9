package com.pririlin.ui.inquiriesfeed

import io.reactivex.functions.Predicate

// Lets through queries of at least three non-blank characters, or an empty query
object SearchQueryFilter : Predicate<String> {
    /**
     * Trimmed length counts, so "  a " is rejected, while a blank query of spaces only is also
     * rejected.
     */
    override fun test(it: String) = it.trim().length >= 3 || it.isEmpty()
}
