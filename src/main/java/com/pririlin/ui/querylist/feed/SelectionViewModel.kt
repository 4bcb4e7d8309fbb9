package com.pririlin.ui.querylist.feed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.utils.SingleEventLiveData

class SelectionViewModel : ViewModel() {

    private val clearSignal = SingleEventLiveData<Boolean>()

    /**
     * Holds only pending changes by id; an absent id means no change from its current state.
     */
    private val selectionMap: HashMap<Long, Boolean> = HashMap()

    override fun onCleared() {
        super.onCleared()
        selectionMap.clear()
    }

    // Setting the same value again cancels the pending change for this id
    fun toggleSelection(id: Long, selected: Boolean) {
        if (selectionMap.containsKey(id)) {
            if (selected == selectionMap[id]) {
                selectionMap.remove(id)
            }
        } else {
            selectionMap[id] = selected
        }
    }

    fun clearSelection() {
        // The signal fires only when something was pending, so clearing an empty selection
        // notifies no one.
        if (selectionMap.isNotEmpty()) {
            selectionMap.clear()
            clearSignal.postValue(true)
        }
    }

    /** A group's subscription was switched in the drawer: a second switch cancels the first. */
    fun selectGroup(id: Long, name: String) = toggleSelection(id, true)

    /** Closing the drawer after a change makes the feeds reload. */
    fun onDrawerClosed() = clearSelection()

    fun observeClearSignal(owner: LifecycleOwner, observer: Observer<Boolean>) {
        clearSignal.observe(owner, observer)
    }
}
