/*
 * Connects a login layout to a LoginViewModel. It resolves the layout's views once, keeps btEmail,
 * mFlGoogle and tvFbTitle enabled or disabled from the model's enabled LiveData, and sends taps on
 * four views to the matching model methods. A state change only sets bits in mDirtyFlags and
 * requests a rebind; executeBindings later takes those bits under the lock and redoes only the
 * work they name. Bit 0x1 means the observed LiveData changed, 0x2 that a new model was set, and
 * 0x4 a full refresh, which is the only case that attaches click listeners and sets the terms
 * text.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.facebook.login.widget.LoginButton;
import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.auth.authselection.LoginViewModel;

public class AuthBindingImpl extends AuthBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 7 to 12 of the bindings array come from these ids; slots 0 to 6 hold the root and the
     * other views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btFacebook, 7);
        sViewsWithIds.put(R.id.bgCity, 8);
        sViewsWithIds.put(R.id.tvTitle, 9);
        sViewsWithIds.put(R.id.ivLogo, 10);
        sViewsWithIds.put(R.id.tvFbTitle, 11);
        sViewsWithIds.put(R.id.ivHorDivider, 12);
    }
    // views
    private final ConstraintLayout mRootLayout;
    private final LinearLayout mLlEmail;
    private final FrameLayout mFlGoogle;
    private final FrameLayout mFlTerms;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;

    public AuthBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 13-slot array for this root, one more than the highest slot, 12,
        // used in sViewsWithIds; the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: only local field 0, the model's enabled
        // LiveData, is tracked.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[8]
            , (LoginButton) bindings[7]
            , (AppCompatButton) bindings[4]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[10]
            , (TextView) bindings[11]
            , (AppCompatTextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            );
        this.btEmail.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mLlEmail = (LinearLayout) bindings[1];
        this.mLlEmail.setTag(null);
        this.mFlGoogle = (FrameLayout) bindings[2];
        this.mFlGoogle.setTag(null);
        this.mFlTerms = (FrameLayout) bindings[3];
        this.mFlTerms.setTag(null);
        this.tvFbTitle.setTag(null);
        this.tvTerms.setTag(null);
        // Clearing the tags above drops the layout markers once the views are picked up;
        // setRootTag then links the root back to this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 4);
        // Source ids pair as mCallback1 with 4 on tvFbTitle, mCallback2 with 3 on btEmail,
        // mCallback3 with 1 on mFlGoogle and mCallback4 with 2 on mFlTerms; onClick switches on
        // these ids, not on the field numbers.
        mCallback2 = new ClickHandler(this, 3);
        mCallback3 = new ClickHandler(this, 1);
        mCallback4 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because 0x4 already makes every masked block
            // in executeBindings run.
            mDirtyFlags = 0x4L;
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
    // call if something changed for some id
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 28 is accepted; any other id returns false, and a value that is not a
        // LoginViewModel fails the cast.
        if (28 == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x7 mask, so the next pass re-reads getEnabled() from the
            // new model and moves the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabledLiveData(MutableLiveData<Boolean> EnabledLiveData, int fieldId) {
        // Field id 0 is the LiveData's own change event; setting 0x1 and returning true leads to a
        // rebind that refreshes only the enabled state.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change arriving while views
            // are updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = this.mViewModel;
        boolean viewModelEnabledGetValue = false;

        // Example: after setViewModel the flags are 0x2; 0x2 & 0x7 is non-zero, so the enabled
        // value is re-read, while 0x2 & 0x4 is zero, so listeners and terms text stay as they
        // were.
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<java.lang.Boolean> viewModelEnabled = null;


                if (viewModel != null) {
                    // read viewModel.getEnabled()
                    viewModelEnabled = viewModel.getEnabled();
                }
            // Called even with no model, so the observer moves to the new LiveData or is dropped
            // when there is none.
            updateLiveDataRegistration(0, viewModelEnabled);


            // read viewModel.getEnabled().getValue(), unboxed with false for null
            viewModelEnabledGetValue = ViewDataBinding.safeUnbox(viewModelEnabled != null ? viewModelEnabled.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // One value drives all three views, so with no model or a null value all three are
            // disabled.
            this.btEmail.setEnabled(viewModelEnabledGetValue);
            this.mFlGoogle.setEnabled(viewModelEnabledGetValue);
            this.tvFbTitle.setEnabled(viewModelEnabledGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.btEmail.setOnClickListener(mCallback2);
            this.mFlGoogle.setOnClickListener(mCallback3);
            this.mFlTerms.setOnClickListener(mCallback4);
            this.tvFbTitle.setOnClickListener(mCallback1);
            // The terms text is the prefix string followed directly by the suffix string, with
            // nothing in between.
            TextViewBindingAdapter.setText(this.tvTerms,
                    tvTerms.getResources().getString(R.string.terms_and_conditions_prefix)
                    + tvTerms.getResources().getString(R.string.terms_and_conditions_suffix));
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // Example: a tap on tvFbTitle runs mCallback1, whose id 4 selects onFbClick.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety

                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = mViewModel;



                // The model is read once into a local; with no model set, the tap does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onFbClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety

                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onEmailClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety

                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onGoogleClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety

                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LoginViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onTermsClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
