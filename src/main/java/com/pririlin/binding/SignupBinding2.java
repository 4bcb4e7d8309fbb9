/*
 * Binds a sign-up form to a CityViewModel and a CityListAdapter: each edit of the input field is
 * passed to the view model's search method, and the adapter is installed on the recycler view
 * through BindingAdapters.bindAdapter. mDirtyFlags uses 0x1 for a new view model, 0x2 for a new
 * adapter and 0x8 for a full refresh. The SignUpViewModel presenter is stored, but no code in this
 * class reads it.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.generated.callback.TextChangeListener;
import com.pririlin.ui.auth.signup.city.CityListAdapter;
import com.pririlin.ui.auth.signup.city.CityViewModel;
import com.pririlin.ui.auth.viewmodel.SignUpViewModel;

public class SignupBinding2 extends FormBinding implements TextChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The header and OK views are found by ID at slots 3 and 4; slots 0 to 2 come from layout
        // tags and are cleared in the constructor.
        sViewsWithIds.put(R.id.tvScreenHeader, 3);
        sViewsWithIds.put(R.id.tvOk, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mCallback2;
    private long mDirtyFlags = -1L;

    public SignupBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SignupBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
        this.inputEditText.setTag(null);
        // The root LinearLayout is not among the base class's views, so it is kept here.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new TextChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Three variable IDs are accepted; 28 and 1 also match what setViewModel and setStep
        // announce, and any other ID returns false.
        if (28 == variableId) {
            setViewModel((CityViewModel) variable);
        }
        else if (1 == variableId) {
            setStep((CityListAdapter) variable);
        }
        else if (20 == variableId) {
            setPresenter((SignUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CityViewModel ViewModel) {
        this.mSignupViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setStep(@Nullable CityListAdapter Step) {
        this.mSignupStep = Step;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Unlike the other setters, this one sets no dirty bit, announces no change and requests no
     * rebind.
     */
    public void setPresenter(@Nullable SignUpViewModel Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, since the constructor passes 0, so nothing is ever handled here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setter that runs mid-pass
        // leaves bits for a following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // field component com.pririlin.ui.auth.signup.city.CityViewModel
            CityViewModel component = mSignupViewModel;
            // field component com.pririlin.ui.auth.signup.city.CityListAdapter
            CityListAdapter component1 = mSignupStep;

        // The watcher is attached only on a full refresh; a new view model needs no work here,
        // because onTextChanged reads mSignupViewModel on every call.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.inputEditText, (TextViewBindingAdapter.BeforeTextChanged)null, mCallback2, (TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener)null);
        }
        // 0xa is 0x2 | 0x8. For example, after setStep the flags are 0x2, and 0x2 & 0xa is 2, so
        // the adapter is rebound. After only setViewModel they are 0x1, and 0x1 & 0xa is 0, so it
        // is not.
        if ((dirtyFlags & 0xaL) != 0) {

            BindingAdapters.bindAdapter(this.recyclerView, component1);
        }
    }
    // callback impls
    @Override
    public final void onTextChanged(int callbackArg_0, java.lang.CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4) {
        boolean viewModelJavaLangObjectNull = false;
        // localize variables for thread safety
        // viewModel
        CityViewModel viewModel = mSignupViewModel;


        // Text typed while no view model is set is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.search(callbackArg_1);
        }
    }
}
