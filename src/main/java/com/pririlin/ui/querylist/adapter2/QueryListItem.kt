package com.pririlin.ui.querylist.adapter2

import com.pririlin.conversation.filter.ResourceFilter

/**
 * Item with no checked state; iconRes exposes the payload's drawable resource.
 */
abstract class QueryListItem<T : ResourceFilter>(payload: T) : BaseFilterItem<T>(payload) {
    val iconRes: Int get() = payload.drawableRes
}
