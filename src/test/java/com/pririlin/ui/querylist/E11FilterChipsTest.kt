/*
 * Checks that the query-list filter chips share one selection held in a MutableLiveData through
 * FilterSelectionResolver. One test has two chip items refresh in turn and watches their checked
 * flags swap. Another rebinds the same adapter row and expects only the newest header item to
 * follow the selection. The last one shows that an action chip only passes its filter to its click
 * callback.
 */
package com.pririlin.ui.querylist

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.pririlin.binding.ItemQueryListHeaderBinding
import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.DefaultFilter
import com.pririlin.conversation.filter.Filter2
import com.pririlin.conversation.filter.HotFilter
import com.pririlin.conversation.filter.SubscriptionsFilter
import com.pririlin.ui.querylist.adapter2.ActionFilterItem
import com.pririlin.ui.querylist.adapter2.FilterAdapter
import com.pririlin.ui.querylist.adapter2.FilterSelectionResolver
import com.pririlin.ui.querylist.adapter2.MultiChoiceFilterItem
import com.pririlin.ui.querylist.adapter2.SwitchFilterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

/** E11: the filter chips share one selection; choosing a chip unchecks the others. */
@RunWith(RobolectricTestRunner::class)
class E11FilterChipsTest {

    /**
     * The resolver is cast to LiveItemHolder of each chip's own filter type, which is an unchecked
     * generic cast.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun choosingAChipChecksItAndUnchecksTheOther() {
        val selected = MutableLiveData<Filter2>()
        val resolver = FilterSelectionResolver(selected)
        val subscriptions = MultiChoiceFilterItem(SubscriptionsFilter(), resolver as LiveItemHolder<SubscriptionsFilter>)
        val hot = SwitchFilterItem(HotFilter(), resolver as LiveItemHolder<HotFilter>)
        // Before any refresh, neither chip is checked.
        assertFalse(subscriptions.checked.get() || hot.checked.get())

        subscriptions.refresh()
        assertTrue(subscriptions.checked.get())
        assertFalse(hot.checked.get())

        // Refreshing the second chip moves the shared selection, so the first chip loses its
        // check.
        hot.refresh()
        assertFalse(subscriptions.checked.get())
        assertTrue(hot.checked.get())
        assertTrue(selected.value is HotFilter)
    }

    @Test
    fun aChipRowBoundAgainDropsItsOldItemFromTheSelection() {
        val selected = MutableLiveData<Filter2>()
        val hot = HotFilter()
        // The second argument is resolved from the global Koin container.
        val adapter = FilterAdapter(FilterSelectionResolver(selected), GlobalContext.get().koin.get()) { }
        adapter.setItems(listOf(hot))
        // A themed FrameLayout parent lets the row inflate with AppTheme attributes resolved.
        val row = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.pririlin.R.style.AppTheme)), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        val binding = DataBindingUtil.getBinding<ItemQueryListHeaderBinding>(row.itemView)!!
        // Keeps the header item from the first bind, so it can be compared once the row is bound
        // again.
        val old = binding.header
        adapter.onBindViewHolder(row, 0)

        // After the rebind, the new selection should reach only the current header item.
        selected.value = hot
        assertTrue(binding.header.checked.get())
        assertFalse(old.checked.get())
    }

    @Test
    fun actionChipHandsItsFilterToTheClickCallbackWithoutSelecting() {
        val clicked = mutableListOf<Filter2>()
        val filter = DefaultFilter()
        // Built with just the filter and a callback and no resolver, so refresh can only hand the
        // filter over; exactly one call is expected.
        ActionFilterItem(filter) { clicked += it }.refresh()
        assertEquals(listOf<Filter2>(filter), clicked)
    }
}
