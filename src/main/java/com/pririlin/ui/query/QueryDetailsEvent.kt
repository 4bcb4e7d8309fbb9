package com.pririlin.ui.query

/**
 * Signals QueryDetailsViewModel posts so its screen can show or hide loading, close, or react to
 * removal.
 */
enum class QueryDetailsEvent {
    SHOW_LOADING,
    HIDE_LOADING,
    FINISH,
    ON_REMOVED
}
