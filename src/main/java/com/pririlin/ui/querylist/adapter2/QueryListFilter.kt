/*
 * Callbacks for resetting a filter and selecting an entry by id.
 */
package com.pririlin.ui.querylist.adapter2

interface QueryListFilter {
    fun onReset()
    fun onItemSelected(id: Long)
}
