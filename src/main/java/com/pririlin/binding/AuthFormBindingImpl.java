/*
 * Binds a sign-up or sign-in form to two view models. The EmailPassViewModel (signupViewModel)
 * drives the isSignIn mode, the text and enabled state of btnNext, and the back and next clicks.
 * The SignUpViewModel (authViewModel) holds the email, name and password LiveData that the three
 * edit texts show and write back. Setting either view model, or a change in a watched LiveData,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits and refreshes only the views whose masks they hit. Typing flows back through the three
 * inverse listeners, and clicks arrive in onClick through two ClickHandler instances.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.auth.viewmodel.SignUpViewModel;
import com.pririlin.subscription.UserFormViewModel;

/**
 * Implements ClickHandler.Listener so the two click listeners built in the constructor call back
 * into onClick, with source id 1 for btnBack and 2 for btnNext.
 */
public class AuthFormBindingImpl extends SignupBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four layout view ids to the fixed indexes 8 to 11 of the bindings array that
     * mapBindings fills. The constructor casts emailContainer, passwordContainer, the visibility
     * image button and the error text view from those indexes.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emailContainer, 8);
        sViewsWithIds.put(R.id.passwordContainer, 9);
        sViewsWithIds.put(R.id.ibPasswordVisibility, 10);
        sViewsWithIds.put(R.id.tvErrorText, 11);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    // listeners
    private androidx.databinding.InverseBindingListener emailChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of authViewModel.formData.email
            String emailValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // Each null check down the chain (view model, formData, email LiveData) stops the
            // write silently. Text typed before setAuthViewModel is called therefore stays only in
            // the view.
            SignUpViewModel authViewModel = AuthFormBindingImpl.this.authViewModel;
            UserFormViewModel recording = null;
            {
                if ((authViewModel != null ? true : false)) {
                    recording = authViewModel.getFormData();

                    {
                        if ((recording != null ? true : false)) {
                            androidx.lifecycle.MutableLiveData<String> emailLiveData = recording.getEmail();


                            {
                                if ((emailLiveData != null ? true : false)) {
                                    emailLiveData.setValue(emailValue);
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Installed on etName in executeBindings; it reads that field's text and stores it in
     * formData.getName(), with the same null-check chain as the email listener.
     */
    private androidx.databinding.InverseBindingListener passwordChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of authViewModel.formData.name
            String emailValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etName);
            SignUpViewModel authViewModel = AuthFormBindingImpl.this.authViewModel;
            UserFormViewModel recording = null;
            {
                if ((authViewModel != null ? true : false)) {
                    recording = authViewModel.getFormData();

                    {
                        if ((recording != null ? true : false)) {
                            androidx.lifecycle.MutableLiveData<String> emailLiveData = recording.getName();


                            {
                                if ((emailLiveData != null ? true : false)) {
                                    emailLiveData.setValue(emailValue);
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Installed on etPassword; it writes straight to authViewModel.getPasswordLiveData() with no
     * formData step, and the next click later submits that same LiveData's value.
     */
    private androidx.databinding.InverseBindingListener visibilityChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of authViewModel.passwordLiveData
            String emailValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            SignUpViewModel authViewModel = AuthFormBindingImpl.this.authViewModel;
            androidx.lifecycle.MutableLiveData<String> emailLiveData = null;
            {
                if ((authViewModel != null ? true : false)) {
                    emailLiveData = authViewModel.getPasswordLiveData();

                    {
                        if ((emailLiveData != null ? true : false)) {
                            emailLiveData.setValue(emailValue);
                        }
                    }
                }
            }
        }
    };
    /**
     * Built once in the constructor with ids 1 and 2, and attached to btnBack and btnNext only
     * when the 0x80 bit is set.
     */
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;
    /**
     * Bits: 0x1 isSignIn, 0x2 email, 0x4 password, 0x8 blockedState, 0x10 name LiveData, 0x20
     * signupViewModel set, 0x40 authViewModel set, 0x80 full rebind. Every read and write is under
     * synchronized(this). The initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public AuthFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 12 views: the tagged ones at 0 to 7 (root, etEmail, etPassword,
        // tvNameLabel, nameContainer, etName, btnBack, btnNext) and the id-mapped ones at 8 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AuthFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots, matching localFieldId 0 to 4 in
        // onFieldChange and the slots passed to updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.btnBack.setTag(null);
        this.btnNext.setTag(null);
        this.etEmail.setTag(null);
        this.etName.setTag(null);
        this.etPassword.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.nameContainer.setTag(null);
        this.tvNameLabel.setTag(null);

        setRootTag(root);
        // handlers
        this.firstClickListener = new com.pririlin.generated.callback.ClickHandler(this, 1);
        this.secondClickListener = new com.pririlin.generated.callback.ClickHandler(this, 2);
        // Sets the 0x80 bit, so the first executeBindings runs every block, including the one-time
        // listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 lies inside every mask in executeBindings, so any bits
            // already pending would add nothing.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        // Variable ids other than 28 and 19 are ignored and return false.
        if (28 == variableId) {
            setSignupViewModel((com.pririlin.ui.auth.signup.email.EmailPassViewModel) variable);
            variableSet = true;
        } else if (19 == variableId) {
            setAuthViewModel((com.pririlin.ui.auth.viewmodel.SignUpViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setSignupViewModel(com.pririlin.ui.auth.signup.email.EmailPassViewModel SignupViewModel) {
        this.signupViewModel = SignupViewModel;
        synchronized(this) {
            // 0x20 passes only the 0xa1 and 0xa8 masks, so it refreshes the mode-dependent
            // visibility, the button text and the enabled state, and leaves the edit texts
            // untouched.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setAuthViewModel(SignUpViewModel AuthViewModel) {
        this.authViewModel = AuthViewModel;
        synchronized(this) {
            // 0x40 is in all five authViewModel masks (0xd6, 0xc4, 0xd2, 0xc2, 0xd0) but not in
            // 0xa9, so all three edit texts are refilled and the signupViewModel views are left
            // alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // isSignIn, 1 email, 2 password, 3 blockedState, 4 formData name. Unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeButtonEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeErrorText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Loading, int fieldId) {
        // Only fieldId 0 marks the slot dirty and reports a change. Any other id returns false and
        // triggers no rebind; the four handlers below follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmail(androidx.lifecycle.MutableLiveData<java.lang.String> Email, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassword(androidx.lifecycle.MutableLiveData<java.lang.String> Password, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorText(androidx.lifecycle.MutableLiveData<java.lang.String> ErrorText, int fieldId) {
        // Slot 4 holds formData's name LiveData, so bit 0x10 refreshes etName through the 0xd0
        // mask.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while views are
        // being set marks a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> signupViewModelIsSignIn = null;
        java.lang.Boolean signupViewModelIsSignInValue = null;
        boolean signupViewModelIsSignInBoolean = false;
        java.lang.String signupViewModelFormDataEmailLiveDataValue = null;
        com.pririlin.subscription.UserFormViewModel authViewModelFormData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> authViewModelFormDataName = null;
        int signupViewModelFormDataIsSignInBooleanViewVISIBLEViewGONE = 0;
        java.lang.String authViewModelFormDataEmailValue = null;
        int signupViewModelFormDataIsSignInBooleanViewGONEViewVISIBLE = 0;
        java.lang.String signupViewModelFormDataPasswordLiveDataValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> signupViewModelFormDataEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> signupViewModelButtonEnabled = null;
        java.lang.Boolean signupViewModelButtonEnabledValue = null;
        java.lang.String dTRegisterbtnNextR1StringRegisterbtnNext = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> authViewModelPasswordLiveData = null;
        com.pririlin.ui.auth.signup.email.EmailPassViewModel signupViewModel = this.signupViewModel;
        com.pririlin.ui.auth.viewmodel.SignUpViewModel authViewModel = this.authViewModel;
        boolean signupViewModelButtonEnabledBoolean = false;

        // 0xa9 is the union of the signupViewModel masks: its own bit 0x20, the isSignIn slot 0x1,
        // the blockedState slot 0x8 and the full-rebind bit 0x80.
        if ((dirtyFlags & 0xa9L) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                if (signupViewModel != null) {
                    // read signupViewModel.isSignIn
                    signupViewModelIsSignIn = signupViewModel.isSignIn();
                }
                // Re-registers slot 0 on every pass, so the binding watches whatever LiveData
                // isSignIn() now returns; a null argument leaves the slot watching nothing.
                updateLiveDataRegistration(0, signupViewModelIsSignIn);


                if (signupViewModelIsSignIn != null) {
                    // read signupViewModel.isSignIn.value
                    signupViewModelIsSignInValue = signupViewModelIsSignIn.getValue();
                }
                // safeUnbox turns a null value into false. Until isSignIn holds a value, the form
                // therefore shows its register state: btnBack gone, name views visible, btnNext
                // labelled register_btn_next.
                signupViewModelIsSignInBoolean = ViewDataBinding.safeUnbox(signupViewModelIsSignInValue);
                if((dirtyFlags & 0xa1L) != 0) {
                    if(signupViewModelIsSignInBoolean) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                // read signupViewModel.isSignIn.value ? @string/login_btn_enter : @string/register_btn_next
                dTRegisterbtnNextR1StringRegisterbtnNext = (signupViewModelIsSignInBoolean) ? btnNext.getResources().getString(R.string.login_btn_enter) : btnNext.getResources().getString(R.string.register_btn_next);
                // read signupViewModel.isSignIn.value ? View.VISIBLE : View.GONE
                signupViewModelFormDataIsSignInBooleanViewVISIBLEViewGONE = ((signupViewModelIsSignInBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read signupViewModel.isSignIn.value ? View.GONE : View.VISIBLE
                signupViewModelFormDataIsSignInBooleanViewGONEViewVISIBLE = ((signupViewModelIsSignInBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Example: a blockedState change sets only 0x8. That passes 0xa9 and 0xa8 but not
            // 0xa1, so only the enabled state of btnNext is rebound.
            if ((dirtyFlags & 0xa8L) != 0) {

                if (signupViewModel != null) {
                    // read signupViewModel.blockedState (the button is enabled while it is true)
                    signupViewModelButtonEnabled = signupViewModel.getBlockedState();
                }
                updateLiveDataRegistration(3, signupViewModelButtonEnabled);


                if (signupViewModelButtonEnabled != null) {
                    // read signupViewModel.buttonEnabled.value
                    signupViewModelButtonEnabledValue = signupViewModelButtonEnabled.getValue();
                }
                signupViewModelButtonEnabledBoolean = ViewDataBinding.safeUnbox(signupViewModelButtonEnabledValue);
            }
        }

        // 0xd6 gathers the authViewModel bit 0x40, the email 0x2, password 0x4 and name 0x10
        // slots, and 0x80.
        if ((dirtyFlags & 0xd6L) != 0) {
            if ((dirtyFlags & 0xc4L) != 0) {
                if (authViewModel != null) {
                    // read authViewModel.passwordLiveData
                    authViewModelPasswordLiveData = authViewModel.getPasswordLiveData();
                }
                // The password LiveData comes directly from authViewModel, not from formData like
                // email and name.
                updateLiveDataRegistration(2, authViewModelPasswordLiveData);


                if (authViewModelPasswordLiveData != null) {
                    // read authViewModel.passwordLiveData.value
                    signupViewModelFormDataPasswordLiveDataValue = authViewModelPasswordLiveData.getValue();
                }
            }
            // formData is needed by both the email read (0xc2) and the name read (0xd0), so it is
            // fetched once under their union 0xd2.
            if ((dirtyFlags & 0xd2L) != 0) {

                if (authViewModel != null) {
                    // read authViewModel.formData
                    authViewModelFormData = authViewModel.getFormData();
                }
                if ((dirtyFlags & 0xc2L) != 0) {


                    if (authViewModelFormData != null) {
                        // read authViewModel.formData.email
                        signupViewModelFormDataEmail = authViewModelFormData.getEmail();
                    }
                    updateLiveDataRegistration(1, signupViewModelFormDataEmail);


                    if (signupViewModelFormDataEmail != null) {
                        // read authViewModel.formData.email.value
                        authViewModelFormDataEmailValue = signupViewModelFormDataEmail.getValue();
                    }
                }
                if ((dirtyFlags & 0xd0L) != 0) {


                    if (authViewModelFormData != null) {
                        // read authViewModel.formData.name
                        authViewModelFormDataName = authViewModelFormData.getName();
                    }
                    updateLiveDataRegistration(4, authViewModelFormDataName);


                    if (authViewModelFormDataName != null) {
                        // read authViewModel.formData.name.value
                        signupViewModelFormDataEmailLiveDataValue = authViewModelFormDataName.getValue();
                    }
                }
            }
        }
        // Only a full rebind attaches the click listeners and text watchers; passes caused by
        // setters or LiveData changes leave them in place.
        if ((dirtyFlags & 0x80L) != 0) {

            this.btnBack.setOnClickListener(this.firstClickListener);
            this.btnNext.setOnClickListener(this.secondClickListener);
            // Passing an InverseBindingListener as the last argument makes each edit text report
            // user edits back to its LiveData, closing the two-way loop with the setText calls
            // below.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailChangedListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordChangedListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, visibilityChangedListener);
        }
        // isSignIn true shows btnBack, hides nameContainer and tvNameLabel, and labels btnNext
        // with login_btn_enter; false does the reverse.
        if ((dirtyFlags & 0xa1L) != 0) {

            this.btnBack.setVisibility(signupViewModelFormDataIsSignInBooleanViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnNext, dTRegisterbtnNextR1StringRegisterbtnNext);
            this.nameContainer.setVisibility(signupViewModelFormDataIsSignInBooleanViewGONEViewVISIBLE);
            this.tvNameLabel.setVisibility(signupViewModelFormDataIsSignInBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            this.btnNext.setEnabled(signupViewModelButtonEnabledBoolean);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Example: typing in etEmail runs emailChangedListener, which sets the email LiveData.
            // Slot 1 then reports it through onChangeEmail, bit 0x2 passes 0xc2, and setText is
            // called here with the same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, authViewModelFormDataEmailValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, signupViewModelFormDataEmailLiveDataValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, signupViewModelFormDataPasswordLiveDataValue);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each ClickHandler was built with in the constructor.
        switch(sourceId) {
            case 1: {
                com.pririlin.ui.auth.signup.email.EmailPassViewModel signupViewModel = this.signupViewModel;
                // if signupViewModel != null
                if ((signupViewModel != null ? true : false)) {
                    signupViewModel.goBack();
                }
                break;
            }
            case 2: {
                com.pririlin.ui.auth.signup.email.EmailPassViewModel signupViewModel = this.signupViewModel;
                com.pririlin.ui.auth.viewmodel.SignUpViewModel authViewModel = this.authViewModel;
                // if signupViewModel != null && authViewModel != null
                if ((((signupViewModel != null ? true : false)) && ((authViewModel != null ? true : false)))) {
                    com.pririlin.ui.auth.viewmodel.SignUpViewModel authViewModel1 = authViewModel;

                    UserFormViewModel recording = null;
                    recording = authViewModel1.getFormData();
                    androidx.lifecycle.MutableLiveData<java.lang.String> emailLiveData = null;
                    emailLiveData = authViewModel1.getPasswordLiveData();
                    // A null password LiveData skips submit. Otherwise submit receives the current
                    // formData object and the password value as it stands, which may be null.
                    if (emailLiveData != null) {
                        java.lang.String readValue = emailLiveData.getValue();
                        signupViewModel.submit(recording, readValue);
                    }
                }
                break;
            }
        }
    }
}
