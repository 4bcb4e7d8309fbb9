/*
 * Callbacks for taps on a map query card's avatar, hashtag or body.
 */
package com.pririlin.ui.map

import com.pririlin.data.domain.model.Query2

interface MapQueriesClickListener {
    fun onAvatarClick(query: Query2)
    fun onHashTagClick(query: Query2)
    fun onQueryClick(query: Query2)
}
