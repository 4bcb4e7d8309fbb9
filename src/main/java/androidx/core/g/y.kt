package androidx.core.g

import android.view.View

/**
 * Only VISIBLE reads as true; INVISIBLE and GONE both read false.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        this.visibility = if(visible) View.VISIBLE else View.GONE
    }
