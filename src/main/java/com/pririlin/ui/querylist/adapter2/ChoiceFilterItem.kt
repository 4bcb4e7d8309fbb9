/*
 * Selectable filter row that mirrors a shared selection: refresh pushes its payload into the
 * LiveItemHolder, and every item observing that holder then recomputes checked.
 */
package com.pririlin.ui.querylist.adapter2

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Observer
import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.Filter2

abstract class ChoiceFilterItem<T : Filter2>(
        filterType: T,
        private val selectionResolver: LiveItemHolder<T>
) : BaseFilterItem<T>(filterType) {

    /**
     * Uses equality, so after a pick only items equal to the chosen filter show checked and all
     * others are cleared.
     */
    private val observer = Observer<Filter2> { checked.set(it == filterType) }

    open val checked = ObservableBoolean(false)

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
