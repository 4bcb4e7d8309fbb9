/*
 * Header row for a HotFilter, using QueryListHeader's shared selection and icon unchanged.
 */
package com.pririlin.ui.querylist.adapter2

import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.HotFilter

class SwitchFilterItem(
        filterType: HotFilter,
        selectionResolver: LiveItemHolder<HotFilter>
) : QueryListHeader<HotFilter>(filterType, selectionResolver)
