/*
 * Icon row whose refresh hands its DefaultFilter payload straight to the click callback, without
 * any shared selection state.
 */
package com.pririlin.ui.querylist.adapter2

import com.pririlin.conversation.filter.DefaultFilter
import com.pririlin.conversation.filter.Filter2

class ActionFilterItem(
        filterType: DefaultFilter,
        private val onItemClicked: (Filter2) -> Unit
) : QueryListItem<DefaultFilter>(filterType) {

    override fun refresh() {
        onItemClicked(payload)
    }
}
