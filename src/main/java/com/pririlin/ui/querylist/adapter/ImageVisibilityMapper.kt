/*
 * Maps a string to View.GONE when it is null or empty, and to View.VISIBLE otherwise.
 */
package com.pririlin.ui.querylist.adapter

import android.text.TextUtils
import android.view.View
import androidx.arch.core.util.Function

internal object ImageVisibilityMapper : Function<String, Int> {
    override fun apply(input: String?): Int {
        return if (TextUtils.isEmpty(input)) View.GONE else View.VISIBLE
    }
}
