/*
 * Returns the first attachment's main image URL, or an empty string when the query, its attachment
 * list, the first item or the URL is absent.
 */
package com.pririlin.ui.querylist.adapter

import androidx.arch.core.util.Function
import com.pririlin.subscription.QueryLive

internal object MainImageUrlMapper : Function<QueryLive, String> {
    override fun apply(input: QueryLive?): String {
        return input?.attachments?.getOrNull(0)?.mainImageUrl ?: ""
    }
}
