/*
 * Binds a city picker dialog to a CityViewModel and a CityListAdapter: search field edits go to
 * the view model's search method, and the adapter is installed on the list through
 * BindingAdapters.bindAdapter. mDirtyFlags uses 0x1 for a new view model, 0x2 for a new adapter
 * and 0x4 for a full refresh. Setters OR in their bit and request a rebind, and executeBindings
 * snapshots and clears the flags under the lock. The text watcher is attached only on a full
 * refresh, while the adapter is rebound on a full refresh or on a new adapter.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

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

public class DialogBinding extends DialogBaseBinding implements TextChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clListContainer, 3);
        sViewsWithIds.put(R.id.btnClose, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.btnApply, 6);
    }

    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mCallback2;
    private long mDirtyFlags = -1L;

    public DialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        );
        // The search field, root and list are not in sViewsWithIds; their layout tags are cleared
        // after mapBindings has used them.
        this.searchField.setTag(null);
        this.rootContainer.setTag(null);
        this.citiesList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new TextChangeListener(this, 1);
        // Sets up the first full refresh, so the watcher and adapter are both bound on the first
        // executeBindings.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Two variable IDs are accepted; any other returns false without touching state.
        boolean variableSet = true;
        if (28 == variableId) {
            setViewModel((CityViewModel) variable);
        } else if (1 == variableId) {
            setStep((CityListAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setStep(@Nullable CityListAdapter Step) {
        this.mStep = Step;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed in one locked step, so a setter that runs during this pass
        // sets new bits and leads to another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component com.pririlin.ui.auth.signup.location.city.CityViewModel
        CityViewModel component = mViewModel;
        // field component com.pririlin.ui.auth.signup.location.city.CityListAdapter
        CityListAdapter component1 = mStep;

        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.searchField, (TextViewBindingAdapter.BeforeTextChanged) null, mCallback2, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
        // 0x6 is 0x2 | 0x4. For example, setStep leaves 0x2, and 0x2 & 0x6 is 2, so the adapter is
        // rebound. setViewModel leaves 0x1, which matches neither mask, so nothing is redone,
        // because onTextChanged reads mViewModel when it fires.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.bindAdapter(this.citiesList, component1);
        }
    }
    // callback impls

    @Override
    public final void onTextChanged(int callbackArg_0, java.lang.CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4) {
        boolean viewModelJavaLangObjectNull = false;
        // localize variables for thread safety
        // viewModel
        CityViewModel viewModel = mViewModel;


        // Edits made while no view model is set are dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.search(callbackArg_1);
        }
    }
}
