/*
 * Binds a category filter row to a QueryItemViewModel. The title and icon come from
 * item.getCategory(), and the check box is two-way bound to the ObservableBoolean from
 * getChecked(). A click on the root calls item.onItemClick(). Bits 0x1 (checked changed), 0x2
 * (item set) and 0x4 (full rebind) decide which views executeBindings refreshes, and both
 * listeners are attached only on the full rebind. Toggling the box writes the ObservableBoolean,
 * whose change returns through slot 0 and rebinds just the check box.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel;

/**
 * Implements ClickHandler.Listener so the root's click listener, built with source id 1, arrives
 * in onClick.
 */
public class QueryItemBindingImpl2 extends QueryItemBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final androidx.appcompat.widget.FitWindowsLinearLayout mRoot;
    // listeners
    private androidx.databinding.InverseBindingListener checkedChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.checked
            boolean checkBoxCheckedValue = checkBox.isChecked();
            // The box state is read first; if the item or its checked observable is null, the new
            // state is not stored anywhere.
            QueryItemViewModel item = QueryItemBindingImpl2.this.mItem;
            androidx.databinding.ObservableBoolean checked = null;
            {
                if ((item != null ? true : false)) {
                    checked = item.getChecked();

                    {
                        if ((checked != null ? true : false)) {
                            checked.set(checkBoxCheckedValue);
                        }
                    }
                }
            }
        }
    };
    private final android.view.View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public QueryItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four tagged views: the root at 0, the icon at 1, the title at 2 and the check box at 3;
        // no id map is used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private QueryItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, registered with updateRegistration for the checked
        // ObservableBoolean.
        super(bindingComponent, root, 1
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.checkBox.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.mRoot = (androidx.appcompat.widget.FitWindowsLinearLayout) bindings[0];
        this.mRoot.setTag(null);

        setRootTag(root);
        // handlers
        this.clickListener = new com.pririlin.generated.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in the 0x7, 0x6 and 0x4 masks, so the first pass binds every view and
            // attaches both listeners.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        // Only variable id 28 is accepted; any other returns false.
        if (28 == variableId) {
            setItem((com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setItem(QueryItemViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x2 is in 0x7 and 0x6, so a new item refreshes the title, the icon and the check
            // state, and moves the slot 0 registration to the new item's observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChecked((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChecked(androidx.databinding.ObservableBoolean Checked, int fieldId) {
        // Only fieldId 0 marks the checked state dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryCategoryName = null;
        boolean itemCheckedValue = false;
        java.lang.String categoryIcon = null;
        com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel item = mItem;
        com.pririlin.data.domain.model.Category itemCategory = null;
        com.pririlin.data.domain.model.Category category = null;
        androidx.databinding.ObservableBoolean itemChecked = null;
        // Example: a toggle sets only 0x1. That passes 0x7 but not 0x6, so the category is not
        // reread and only the check box is set.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.getCategory()
                    itemCategory = item.getCategory();
                }
                category = itemCategory;
                if (category != null) {
                    // read category.getName()
                    categoryCategoryName = category.getName();
                    // read category.getIcon()
                    categoryIcon = category.getPngIconUrl();
                }
            }
            // Read outside the 0x6 check because a checked change alone (0x1) still needs the
            // observable to get its value.
            if (item != null) {
                // read item.checked
                itemChecked = item.getChecked();
            }
            // Uses updateRegistration because checked is an ObservableBoolean. A null item leaves
            // slot 0 unwatched and itemCheckedValue false, so the box is unchecked.
            updateRegistration(0, itemChecked);


            if (itemChecked != null) {
                // read item.checked.get()
                itemCheckedValue = itemChecked.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, itemCheckedValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The plain listener is null and checkedChangedListener is the inverse one, so each
            // toggle only runs the write-back into item.checked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedChangedListener);
            // Root clicks go through ClickHandler id 1 to onClick.
            this.mRoot.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, categoryCategoryName);
            com.pririlin.binding2.BindingAdapters.loadImage(this.iconView, categoryIcon);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Only source id 1 is handled, and a null item ignores the click.
        switch(sourceId) {
            case 1: {
                QueryItemViewModel item = mItem;
                // if item != null
                if ((item != null ? true : false)) {
                    item.onItemClick();
                }
                break;
            }
        }
    }
}
