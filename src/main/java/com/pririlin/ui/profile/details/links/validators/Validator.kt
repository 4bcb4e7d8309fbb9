package com.pririlin.ui.profile.details.links.validators

import android.widget.EditText

/**
 * Implementations set filters and input type directly on the given EditText.
 */
interface Validator {
    fun configure(editText: EditText)
}
