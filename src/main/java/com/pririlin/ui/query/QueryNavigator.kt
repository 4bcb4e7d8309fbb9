package com.pririlin.ui.query

/**
 * Callback through which a screen reports the query id the user picked.
 */
interface QueryNavigator {

    fun onQueryIdSelected(queryId: Long)

}
