/*
 * Single shared selection for filter items; consume records the outgoing choice, then publishes
 * the new one through the LiveData it was given.
 */
package com.pririlin.ui.querylist.adapter2

import androidx.lifecycle.MutableLiveData
import com.pririlin.conversation.contract.LiveItemHolder
import com.pririlin.conversation.filter.Filter2

class FilterSelectionResolver(private val selectedData: MutableLiveData<Filter2>) : LiveItemHolder<Filter2> {

    private val previousSelection = MutableLiveData<Filter2>()

    override val liveData: MutableLiveData<Filter2> get() = selectedData
    override fun consume(t: Filter2) {
        // Skipped while nothing is selected yet.
        selectedData.value?.let(previousSelection::setValue)
        selectedData.value = t
    }
}
