/*
 * Single callback signalling that a refresh is requested, carrying no data.
 */
package com.pririlin.ui.inquiriesfeed

interface RefreshListener {
    fun onRefresh()
}
