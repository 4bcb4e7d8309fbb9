/*
 * Declares the signup screen's views and two model variables for a binding subclass, which passes
 * the views in by position and implements the two setters; each getter returns the last stored
 * model and is null until it is set.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.pririlin.ui.auth.signup.email.EmailPassViewModel;
import com.pririlin.ui.auth.viewmodel.SignUpViewModel;

public abstract class SignupBinding extends ViewDataBinding {

    public final AppCompatButton btnBack;

    public final AppCompatButton btnNext;

    public final FrameLayout rootContainer;

    public final AppCompatEditText etEmail;

    public final AppCompatEditText etName;

    public final TextInputEditText etPassword;

    public final AppCompatImageButton togglePasswordButton;

    public final FrameLayout nameContainer;

    public final FrameLayout loadingContainer;

    public final AppCompatTextView titleText;

    public final AppCompatTextView tvNameLabel;

    /**
     * Holds the model given to setSignupViewModel, or null until that setter runs.
     */
    protected EmailPassViewModel signupViewModel;
    /**
     * Holds the model given to setAuthViewModel, or null until that setter runs.
     */
    protected SignUpViewModel authViewModel;

    /**
     * Parameter names differ from the fields they fill: signUpButton goes to btnBack, loginButton
     * to btnNext, formContainer to nameContainer and subtitleText to tvNameLabel. Callers must
     * therefore pass views in this order, not by name.
     */
    protected SignupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton signUpButton
        , AppCompatButton loginButton
        , FrameLayout rootContainer
        , AppCompatEditText emailInput
        , AppCompatEditText nameInput
        , TextInputEditText passwordInput
        , AppCompatImageButton togglePasswordButton
        , FrameLayout formContainer
        , FrameLayout loadingContainer
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
    ) {
        // _localFieldCount is the number of LiveData slots the subclass will observe.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = signUpButton;
        this.btnNext = loginButton;
        this.rootContainer = rootContainer;
        this.etEmail = emailInput;
        this.etName = nameInput;
        this.etPassword = passwordInput;
        this.togglePasswordButton = togglePasswordButton;
        this.nameContainer = formContainer;
        this.loadingContainer = loadingContainer;
        this.titleText = titleText;
        this.tvNameLabel = subtitleText;
    }
    public abstract void setSignupViewModel(EmailPassViewModel signupViewModel);

    public EmailPassViewModel getSignupViewModel() {
        return signupViewModel;
    }
    public abstract void setAuthViewModel(SignUpViewModel authViewModel);

    public SignUpViewModel getAuthViewModel() {
        return authViewModel;
    }
}
