/*
 * Base for a sign-up form that holds an input field, a list, an OK text view and a header, plus
 * three bindable variables: a CityListAdapter, a CityViewModel and a SignUpViewModel. The
 * constructor only stores the views. No setters are declared here, so a subclass such as
 * SignupBinding2 writes the protected fields and decides which changes schedule a rebind.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.auth.signup.city.CityListAdapter;
import com.pririlin.ui.auth.signup.city.CityViewModel;
import com.pririlin.ui.auth.viewmodel.SignUpViewModel;

public abstract class FormBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText inputEditText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView okButton;
    @NonNull
    public final AppCompatTextView headerText;
    @Bindable
    protected CityListAdapter mSignupStep;
    @Bindable
    protected CityViewModel mSignupViewModel;
    @Bindable
    protected SignUpViewModel mPresenter;

    protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatEditText inputEditText, RecyclerView recyclerView,
            AppCompatTextView okButton, AppCompatTextView headerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputEditText = inputEditText;
        this.recyclerView = recyclerView;
        this.okButton = okButton;
        this.headerText = headerText;
    }
}
