/*
 * Common base for filter rows: a value view model over a Filter2 payload that is also Refreshable.
 */
package com.pririlin.ui.querylist.adapter2

import com.pririlin.base.ValueViewModel
import com.pririlin.conversation.contract.Refreshable
import com.pririlin.conversation.filter.Filter2

abstract class BaseFilterItem<I : Filter2>(payload: I) : ValueViewModel<I>(payload), Refreshable
