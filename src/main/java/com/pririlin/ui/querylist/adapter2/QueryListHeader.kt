/*
 * Header row with an icon taken from its ResourceFilter payload and a checked flag driven by a
 * shared LiveItemHolder; refresh publishes this payload there, and every registered header then
 * compares it with its own.
 */
package com.pririlin.ui.querylist.adapter2

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Observer
import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.Filter2
import com.pririlin.conversation.filter.ResourceFilter

abstract class QueryListHeader<T : ResourceFilter>(
        filterType: T,
        private val selectionResolver: LiveItemHolder<T>
) : BaseFilterItem<T>(filterType) {

    /**
     * Checked only when the published filter equals this row's filter.
     */
    private val observer = Observer<Filter2> { checked.set(it == filterType) }

    open val checked = ObservableBoolean(false)

    val iconRes: Int get() = payload.drawableRes

    init {
        selectionResolver.liveData.observeForever(observer)
    }

    /**
     * Stops following the shared selection; the row calls it before it binds a new item.
     */
    public override fun onCleared() = selectionResolver.liveData.removeObserver(observer)

    override fun refresh() {
        selectionResolver.consume(payload)
    }
}
