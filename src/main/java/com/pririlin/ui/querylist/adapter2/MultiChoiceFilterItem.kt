/*
 * Header row for a SubscriptionsFilter; its checked state and refresh come wholly from
 * QueryListHeader and the shared holder.
 */
package com.pririlin.ui.querylist.adapter2

import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.SubscriptionsFilter

class MultiChoiceFilterItem(
        filterType: SubscriptionsFilter,
        selectionResolver: LiveItemHolder<SubscriptionsFilter>
) : QueryListHeader<SubscriptionsFilter>(filterType, selectionResolver) {
}
