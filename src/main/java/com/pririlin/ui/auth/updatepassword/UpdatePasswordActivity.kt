/*
 * Lets the user set a new password from a link whose "token" query parameter is read from the
 * launching intent's data URI. A missing token shows the bad-link group instead of the form.
 * Otherwise a view model built from this activity and the token drives the screen: its state is
 * shown as error text, and its blocked-state value enables or disables the submit button. Two
 * image buttons toggle masking of their fields.
 */
package com.pririlin.ui.auth.updatepassword

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.pririlin.R
import com.pririlin.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class UpdatePasswordActivity : BaseActivity() {

    private var viewModel: UpdatePasswordViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        val token = getToken()
        // isNullOrBlank also rejects an empty or whitespace-only token, so no view model or
        // listeners are set up then.
        if (token.isNullOrBlank()) {
            findViewById<Group>(R.id.grBadLink)!!.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPasswordsContainer)!!.visibility = View.GONE
        } else {
            viewModel = getViewModel(UpdatePasswordViewModel::class, parameters = {
                parametersOf(this, token)
            })
            viewModel?.state?.observe(this, Observer<UpdatePasswordState> {
                val errorText = when (it) {
                    is UpdatePasswordState.PasswordsNotMatch -> getString(R.string.passwords_not_match)
                    is UpdatePasswordState.TooShort -> getString(R.string.password_to_short)
                    is UpdatePasswordState.TooLong -> getString(R.string.password_to_long)
                    is UpdatePasswordState.Empty -> getString(R.string.password_empty)
                    is UpdatePasswordState.UnknownServerError -> getString(R.string.unknown_server_exception)
                    is UpdatePasswordState.Blank -> getString(R.string.blank)
                    is UpdatePasswordState.Error -> it.message
                }

                // Every state, Blank included, overwrites the previous text, so a new submission
                // replaces any old error.
                findViewById<AppCompatTextView>(R.id.tvErrorText)!!.text = errorText
            })
            viewModel?.getBlockedState()?.observe(this, Observer<Boolean> {
                // true enables the button; the view model sets false when a submission starts and
                // true after validation fails or the request ends.
                findViewById<AppCompatButton>(R.id.btnUpdatePassword)?.isEnabled = it
            })

            findViewById<AppCompatButton>(R.id.btnUpdatePassword)!!.setOnClickListener {
                // A null Editable is sent as an empty string, which validation reports as Empty.
                viewModel?.updatePassword(
                    password = findViewById<TextInputEditText>(R.id.etNewPassword)!!.text?.toString() ?: "",
                    confirmPassword = findViewById<TextInputEditText>(R.id.etConfirmPassword)!!.text?.toString() ?: ""
                )
            }

            findViewById<AppCompatImageButton>(R.id.ibNewPassword)!!.setOnClickListener(passwordToggleListener)
            findViewById<AppCompatImageButton>(R.id.ibConfirmPassword)!!.setOnClickListener(passwordToggleListener)
        }
    }

    private fun getToken(): String? {
        return intent?.data?.getQueryParameter("token")
    }

    private fun applyPasswordVisibility(text: EditText, visible: Boolean) {

        if (visible) text.transformationMethod = null
        else text.transformationMethod = PasswordTransformationMethod()

        // Puts the cursor at the end of the text after the masking changes; an empty field gives
        // position 0.
        val pos = text.text?.length ?: 0
        text.setSelection(pos)
    }

    private val passwordToggleListener = View.OnClickListener {
        // The button's selected flag is the visibility state: the first click selects it and
        // unmasks the field, the next masks it again.
        it.isSelected = !it.isSelected

        val editTextId =
            if (it.id == R.id.ibNewPassword) R.id.etNewPassword
            else R.id.etConfirmPassword

        applyPasswordVisibility(findViewById(editTextId)!!, it.isSelected)
    }

    companion object
}
