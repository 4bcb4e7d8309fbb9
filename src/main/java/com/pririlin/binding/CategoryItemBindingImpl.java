/*
 * Fills a category row from a Category. The title gets its name, and the icon gets the URL from
 * getPngIconUrl() through BindingAdapters.loadImage. On API 21 and up the icon also gets a
 * transition name built from the item id. setItem sets bit 0x1 and requests a rebind, and
 * executeBindings refreshes both views when bit 0x1 or the full-rebind bit 0x4 is set. No
 * observables are watched, so a later change inside the same Category shows only after setItem or
 * invalidateAll.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pririlin.R;

public class CategoryItemBindingImpl extends CategoryItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public CategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // sViewsWithIds is null, so the array holds just the three tagged views: the root
        // LinearLayout at 0, the icon at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, matching onFieldChange, which returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.ivCategoryIcon.setTag(null);
        this.titleView.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside the 0x5 mask, so the first pass binds the views even before setItem
            // is called.
            mDirtyFlags = 4L;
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
        if (2 == variableId) {
            setItem((com.pririlin.data.domain.model.Category) variable);
            variableSet = true;
        } else if (3 == variableId) {
            setParentItem((com.pririlin.data.domain.model.Category) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setItem(com.pririlin.data.domain.model.Category Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // The parent item is only stored; no view is bound to it.
    public void setParentItem(com.pririlin.data.domain.model.Category ParentItem) {
        this.mParentItem = ParentItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleViewMItemName = null;
        java.lang.String callbackArg_0 = null;
        java.lang.String callbackArg_1 = null;
        long mItemId = 0;
        com.pririlin.data.domain.model.Category mItem = this.mItem;
        // With a null item, the id stays 0 and the name and icon URL stay null. The views are
        // bound with those values, and the transition name is formatted from id 0.
        if ((dirtyFlags & 0x5L) != 0) {

            if (mItem != null) {
                // read mItem.getId()
                mItemId = mItem.getId();
                // read mItem.getName()
                titleViewMItemName = mItem.getName();
                // read mItem.getIcon()
                callbackArg_0 = mItem.getPngIconUrl();
            }


            // read String.format(@string/search_category_icon_in_list, mItem.getId())
            callbackArg_1 = java.lang.String.format(ivCategoryIcon.getResources().getString(R.string.search_category_icon_in_list), mItemId);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // setTransitionName exists only from API 21, so older devices skip it.
            if(getBuildSdkInt()>=21) {
                this.ivCategoryIcon.setTransitionName(callbackArg_1);
            }

            com.pririlin.binding2.BindingAdapters.loadImage(this.ivCategoryIcon, callbackArg_0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleViewMItemName);
        }
    }
}
