/*
 * Names the loading, finish and removal events for the inquiry view.
 */
package com.pririlin.ui.inquiry

enum class ViewEvent {
    SHOW_LOADING,
    HIDE_LOADING,
    FINISH,
    ON_REMOVED,
}
