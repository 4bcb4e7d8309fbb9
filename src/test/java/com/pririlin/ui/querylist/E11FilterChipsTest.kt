/*
 * Checks that the filter chips share one selection. A FilterSelectionResolver wraps a single
 * MutableLiveData of Filter2, and each chip item receives the resolver cast to its own filter
 * type. refresh selects that chip's filter, so every chip's checked flag follows the one shared
 * value. An action chip instead hands its filter to a click callback.
 */
package com.pririlin.ui.querylist

import androidx.lifecycle.MutableLiveData
import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.DefaultFilter
import com.pririlin.conversation.filter.Filter2
import com.pririlin.conversation.filter.HotFilter
import com.pririlin.conversation.filter.SubscriptionsFilter
import com.pririlin.ui.querylist.adapter2.ActionFilterItem
import com.pririlin.ui.querylist.adapter2.FilterSelectionResolver
import com.pririlin.ui.querylist.adapter2.MultiChoiceFilterItem
import com.pririlin.ui.querylist.adapter2.SwitchFilterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E11: the filter chips share one selection; choosing a chip unchecks the others. */
@RunWith(RobolectricTestRunner::class)
class E11FilterChipsTest {

    /**
     * The casts are unchecked because the resolver is built for Filter2 while each item expects a
     * LiveItemHolder of its own filter subtype.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun choosingAChipChecksItAndUnchecksTheOther() {
        val selected = MutableLiveData<Filter2>()
        val resolver = FilterSelectionResolver(selected)
        val subscriptions = MultiChoiceFilterItem(SubscriptionsFilter(), resolver as LiveItemHolder<SubscriptionsFilter>)
        val hot = SwitchFilterItem(HotFilter(), resolver as LiveItemHolder<HotFilter>)
        // Before any refresh, both chips start unchecked.
        assertFalse(subscriptions.checked.get() || hot.checked.get())

        subscriptions.refresh()
        assertTrue(subscriptions.checked.get())
        assertFalse(hot.checked.get())

        // Refreshing hot moves the single selection: subscriptions is unchecked and selected holds
        // a HotFilter.
        hot.refresh()
        assertFalse(subscriptions.checked.get())
        assertTrue(hot.checked.get())
        assertTrue(selected.value is HotFilter)
    }

    @Test
    fun actionChipHandsItsFilterToTheClickCallbackWithoutSelecting() {
        val clicked = mutableListOf<Filter2>()
        val filter = DefaultFilter()
        // Refreshing the ActionFilterItem calls the lambda once with its own filter.
        ActionFilterItem(filter) { clicked += it }.refresh()
        assertEquals(listOf<Filter2>(filter), clicked)
    }
}
