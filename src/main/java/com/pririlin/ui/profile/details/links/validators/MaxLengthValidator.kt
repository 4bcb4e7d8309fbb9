/*
 * Caps an EditText's length by replacing all its input filters with one length filter.
 */
package com.pririlin.ui.profile.details.links.validators

import android.text.InputFilter
import android.widget.EditText

class MaxLengthValidator(private val maxLength: Int) : Validator {

    override fun configure(editText: EditText) {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }
}
