/*
 * Passes search text that is empty or has at least three characters after trimming.
 */
package com.pririlin.ui.publications.feed

import io.reactivex.functions.Predicate

object SearchQueryFilter : Predicate<String> {

    override fun test(query: String): Boolean {
        return query.trim().length >= 3 || query.isEmpty()
    }

}
