/*
 * Connects a city search layout to a SearchViewModel so that each edit in the search field is
 * passed to the view model's search method. mDirtyFlags records what changed: 0x1 for a new view
 * model and 0x2 for a full refresh. Setters and invalidateAll set bits and request a rebind, and
 * executeBindings takes and clears them under the object lock before touching views. The only view
 * work in a rebind is attaching the text watcher, and that happens only on a full refresh, because
 * the watcher reads mViewModel afresh on every keystroke.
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
import com.pririlin.generated.callback.TextChangeListener;
import com.pririlin.ui.querylist.feed.SearchViewModel;

public class CitiesBinding extends CitiesBaseBinding implements TextChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clListContainer, 2);
        sViewsWithIds.put(R.id.btnClose, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.rvCities, 5);
        sViewsWithIds.put(R.id.btnApply, 6);
    }

    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x2 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    public CitiesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CitiesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        // These two views are not in sViewsWithIds. They fill slots 1 and 0, and their layout tags
        // are cleared once mapBindings has used them.
        this.searchField.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new TextChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any other ID returns false so the caller knows this binding has no such variable; 27 is
        // also the ID that setViewModel announces.
        if (27 == variableId) {
            setViewModel((SearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component com.pririlin.ui.querylist.feed.SearchViewModel
        SearchViewModel component = mViewModel;

        // Bit 0x1 alone, from a new view model, needs no view work, because onTextChanged looks up
        // mViewModel on every call.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.searchField, (TextViewBindingAdapter.BeforeTextChanged) null, mCallback1, (TextViewBindingAdapter.AfterTextChanged) null, (InverseBindingListener) null);
        }
    }
    // callback impls

    @Override
    public final void onTextChanged(int callbackArg_0, java.lang.CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4) {
        boolean viewModelJavaLangObjectNull = false;
        // localize variables for thread safety
        // viewModel
        SearchViewModel viewModel = mViewModel;


        // With no view model set, typing is ignored rather than failing; otherwise the
        // CharSequence is passed to search unchanged.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.search(callbackArg_1);
        }
    }
}
