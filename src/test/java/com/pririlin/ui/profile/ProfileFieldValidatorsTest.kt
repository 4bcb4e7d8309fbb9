/*
 * Checks the field validators on a bare EditText: configure attaches the validator, and the text
 * is then filtered while it is set or appended.
 */
package com.pririlin.ui.profile

import android.text.InputType
import android.widget.EditText
import com.pririlin.ui.profile.details.links.validators.MaxLengthValidator
import com.pririlin.ui.profile.details.links.validators.PhoneValidator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** C12: the edit screen's field rules (max length, phone number). */
@RunWith(RobolectricTestRunner::class)
class ProfileFieldValidatorsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh EditText with no
     * validators left over from another test.
     */
    private val editText = EditText(RuntimeEnvironment.getApplication())

    @Test
    fun maxLengthCutsLongerText() {
        MaxLengthValidator(5).configure(editText)
        editText.setText("abcdefgh")
        assertEquals("abcde", editText.text.toString())
    }

    @Test
    fun phoneKeepsDigitsAndLeadingPlusWithinTheLimit() {
        PhoneValidator(MaxLengthValidator(6)).configure(editText)
        editText.setText("+1 (22) 33-44")
        // Spaces, brackets and dashes are dropped, giving "+1223344", and the six-character limit
        // then cuts this to "+12233".
        assertEquals("+12233", editText.text.toString())
        assertEquals(InputType.TYPE_CLASS_PHONE, editText.inputType)
    }

    @Test
    fun phoneDropsAPlusAfterTheStart() {
        PhoneValidator(MaxLengthValidator(20)).configure(editText)
        editText.setText("12")
        // Appending goes through the same filtering, so a plus in the middle is removed while the
        // digit 3 is kept.
        editText.text.append("+3")
        assertEquals("123", editText.text.toString())
    }
}
