/*
 * Limits an EditText to phone input: length cap, digits only, an optional leading plus, and the
 * phone keyboard.
 */
package com.pririlin.ui.profile.details.links.validators

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.widget.EditText

class PhoneValidator(private val lengthValidator: MaxLengthValidator) : Validator {

    override fun configure(editText: EditText) {
        // Must run first: the length validator replaces the whole filter array, so running it
        // later would drop the digit filter.
        lengthValidator.configure(editText)

        val originalFilters = editText.filters
        // Putting the digit filter first strips characters before the length cap counts them.
        val phoneFilters = arrayOf(digitsOnlyFilter()) + originalFilters

        editText.filters = phoneFilters
        editText.inputType = InputType.TYPE_CLASS_PHONE
    }

    private fun digitsOnlyFilter(): InputFilter {
        return DigitsOnlyFilter
    }

    // Keeps only digits; a '+' survives only when entered at the start of the field
    private object DigitsOnlyFilter : InputFilter {

        override fun filter(
            source: CharSequence, sourceStart: Int, sourceEnd: Int,
            dest: Spanned, destStart: Int, destEnd: Int
        ): CharSequence? {
            // Deletions arrive as empty source. Returning null accepts them unchanged.
            if (source.isBlank()) {
                return null
            }

            // Pasting "+1 (555)" at the start gives "+" plus "1555", so "+1555". The same text
            // pasted mid-field gives "1555".
            val prefix = if (destStart == 0 && source[sourceStart] == '+') "+" else ""
            val result = source.replace(Regex("[^\\d]"), "")

            return prefix + result
        }
    }
}
