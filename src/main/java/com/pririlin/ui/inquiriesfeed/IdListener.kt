package com.pririlin.ui.inquiriesfeed

/**
 * Notifies about the id of a selected item.
 */
interface IdListener {
    /**
     * Called with the id of the item the user picked.
     */
    fun onIdSelected(id: Long)
}
