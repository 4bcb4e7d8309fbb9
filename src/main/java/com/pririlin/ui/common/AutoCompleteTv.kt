package com.pririlin.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

/**
 * AutoCompleteTextView with display of choice as soon as 1 character was inputted
 */
class AutoCompleteTv(context: Context, attrs: AttributeSet) :
    AutoCompleteTextView(context, attrs) {

    /**
     * Suggestions may show from the first typed character instead of the default threshold.
     */
    override fun enoughToFilter(): Boolean {
        return text.isNotEmpty()
    }

    override fun performFiltering(text: CharSequence?, keyCode: Int) {
        // override this method to NOP
    }

}
