/*
 * Binds a recovery form to an AuthTokenStore, keeping the email field, the title label and the
 * submit button in step with the store's LiveData and writing user edits back into it. Setters and
 * LiveData callbacks only OR bits into dirtyFlags under the object lock and ask for a rebind.
 * executeBindings later takes and clears those bits and refreshes just the views whose own bit,
 * the viewModel bit or the full-rebind bit is set. Text flows both ways through emailWatcher and
 * passwordWatcher, and submit clicks go through a ClickHandler to onClick, which calls
 * emitCloseEvent on the store.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.auth.recover.AuthTokenStore;

public class RecoveryBindingImpl extends AuthFormBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids that carry no binding expression to their slots in the array from
        // mapBindings: the title at 4 and the email row at 5. Slots 0 to 3 are the views with
        // bindings, which mapBindings finds by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvRecoveryTitle, 4);
        sViewsWithIds.put(R.id.llEmail, 5);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Attached to the submit button; built once in the constructor with id 1, so every click lands
     * in onClick.
     */
    private final View.OnClickListener clickListener;
    private InverseBindingListener emailWatcher;
    private InverseBindingListener passwordWatcher;
    // dirty bits: 0x1 message, 0x2 enabled, 0x4 email, 0x8 viewModel, 0x10 full rebind
    private long dirtyFlags;

    public RecoveryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count 6 covers the four tagged views plus the two ids from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecoveryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the number of observed LiveData slots, matching slots 0 to 2 registered in
        // executeBindings. The casts pick views by slot, so bindings[3] is the submit button and
        // bindings[1] the email field.
        super(bindingComponent, root, 3
            , (AppCompatButton) bindings[3]
            , (AppCompatEditText) bindings[1]
            , (LinearLayout) bindings[5]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[4]
            );
        // Pushes each edit of emailEditText into getEmail(), and writes nothing when the store or
        // its LiveData is null. Setting the value makes the slot 2 observer set bit 0x4, so the
        // next executeBindings sets that text back into the field.
        this.emailWatcher = new InverseBindingListener() {

            @Override
            public void onChange() {
                // writes the edited text back into viewModel.email()
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(emailEditText);
                // viewModel.email()
                MutableLiveData<java.lang.String> viewModelUserLiveData = null;
                // viewModel
                AuthTokenStore viewModel = RecoveryBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.email() != null
                boolean viewModelUserLiveDataJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelUserLiveData = viewModel.getEmail();
                    viewModelUserLiveDataJavaLangObjectNull = (viewModelUserLiveData) != (null);
                    if (viewModelUserLiveDataJavaLangObjectNull) {

                        viewModelUserLiveData.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        };
        // Despite its name, this watches titleLabel, not a password field. Setting getMessage()
        // marks bit 0x1 through slot 0, which refreshes titleLabel.
        this.passwordWatcher = new InverseBindingListener() {

            @Override
            public void onChange() {
                // writes the label text back into viewModel.message()
                java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(titleLabel);
                // viewModel
                AuthTokenStore viewModel = RecoveryBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.message() != null
                boolean viewModelMessageJavaLangObjectNull = false;
                // viewModel.message()
                MutableLiveData<java.lang.String> viewModelMessage = null;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelMessage = viewModel.getMessage();
                    viewModelMessageJavaLangObjectNull = (viewModelMessage) != (null);
                    if (viewModelMessageJavaLangObjectNull) {

                        viewModelMessage.setValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        };
        // All bits are set during construction; invalidateAll at the end narrows this to 0x10.
        this.dirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find these views.
        this.submitButton.setTag(null);
        this.emailEditText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Schedules the first binding pass; the views show nothing from the store until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone is enough, because every update mask in
                // executeBindings includes it, so every view is refreshed.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one added by a LiveData callback since the last pass, means
            // some view is stale.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 28 is handled; any other id changes nothing and returns false.
        if (28 == variableId) {
            setViewModel((AuthTokenStore) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(AuthTokenStore ViewModel) {
        // The field lives in AuthFormBinding. The new store is read only when executeBindings next
        // runs, and bit 0x8 makes that pass re-read the message, the blocked state and the email
        // and move all three observers.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateLiveDataRegistration calls in executeBindings, whatever
        // the handler names say: slot 0 holds getMessage(), 1 holds getBlockedState() and 2 holds
        // getEmail(). Returning true lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelError((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        switch (fieldId) {
            // LiveData changes arrive with field id 0, and for slot 0 (the message) this sets 0x1.
            // Any other id returns false and causes no rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelLoading(MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        switch (fieldId) {
            // Slot 1 is the blocked-state LiveData, so a change sets 0x2 and refreshes only the
            // submit button's enabled state.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelError(MutableLiveData<java.lang.String> ViewModelError, int fieldId) {
        switch (fieldId) {
            // Slot 2 is the email LiveData; bit 0x4 refreshes emailEditText.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so a change that arrives while views are being
        // set adds bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelEmailAndroidxLifecycleLiveDataValue = null;
        java.lang.String viewModelMessageAndroidxLifecycleLiveDataValue = null;
        boolean viewModelEnabledValue = false;
        // Read once, so every view in this pass sees the same store even if setViewModel runs
        // meanwhile.
        AuthTokenStore viewModel = this.viewModel;

        // 0x1f covers all five bits. Each inner mask is one LiveData bit plus 0x8 and 0x10; for
        // example, 0x19 = 0x10 | 0x8 | 0x1 for the message.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {
                    MutableLiveData<java.lang.String> viewModelMessage = null;
                    if (viewModel != null) {
                        // read viewModel.message()
                        viewModelMessage = viewModel.getMessage();
                    }
                    // Moves slot 0's observer onto the current message LiveData, or drops it when
                    // the store or the LiveData is null, so a replaced store no longer updates
                    // these views.
                    updateLiveDataRegistration(0, viewModelMessage);

                    if (viewModelMessage != null) {
                        // read viewModel.message().getValue()
                        viewModelMessageAndroidxLifecycleLiveDataValue = viewModelMessage.getValue();
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    MutableLiveData<java.lang.Boolean> viewModelEnabled = null;
                    if (viewModel != null) {
                        // read viewModel.blockedState
                        viewModelEnabled = viewModel.getBlockedState();
                    }
                    // Example: after a blocked-state change, dirtyFlags is 0x2, so only this block
                    // and setEnabled run; the message and email are not re-read.
                    updateLiveDataRegistration(1, viewModelEnabled);

                    // a missing value counts as false
                    viewModelEnabledValue = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : null);
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    MutableLiveData<java.lang.String> viewModelEmail = null;
                    if (viewModel != null) {
                        // read viewModel.email()
                        viewModelEmail = viewModel.getEmail();
                    }
                    updateLiveDataRegistration(2, viewModelEmail);

                    if (viewModelEmail != null) {
                        // read viewModel.email().getValue()
                        viewModelEmailAndroidxLifecycleLiveDataValue = viewModelEmail.getValue();
                    }
                }
        }

        if ((dirtyFlags & 0x1aL) != 0) {

                // The flag is true only when getBlockedState() holds Boolean.TRUE; a null store,
                // LiveData or value leaves the button disabled.
                this.submitButton.setEnabled(viewModelEnabledValue);
        }
        // Listeners and text watchers are attached only on a full rebind. Passing just the
        // InverseBindingListener to setTextWatcher reports each text change to it.
        if ((dirtyFlags & 0x10L) != 0) {

                this.submitButton.setOnClickListener(clickListener);
                TextViewBindingAdapter.setTextWatcher(this.emailEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
                TextViewBindingAdapter.setTextWatcher(this.titleLabel, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                TextViewBindingAdapter.setText(this.emailEditText, viewModelEmailAndroidxLifecycleLiveDataValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                TextViewBindingAdapter.setText(this.titleLabel, viewModelMessageAndroidxLifecycleLiveDataValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {

        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AuthTokenStore viewModel = this.viewModel;

        // The click id is ignored because the only ClickHandler here uses id 1. With no store set,
        // a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.emitCloseEvent();
        }
    }
}
