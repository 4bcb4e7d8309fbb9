/*
 * Fills a subscription row from an InquiryFilterGroup. The icon loads the group icon URL, the
 * title shows the name and a private count view shows the user count as text. Only setItem and
 * invalidateAll mark the binding dirty, since nothing is observed; executeBindings then refreshes
 * all three views together. No click listeners are set.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.subscription.InquiryFilterGroup;

public class SubscriptionItemBinding extends SubscriptionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The container and image are found by resource id at indices 4 and 5 and are only handed to
     * the base class; executeBindings never writes to them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flSubscriptionIconContainer, 4);
        sViewsWithIds.put(R.id.ivSubscriptionIcon, 5);
    }

    /**
     * 0x1 marks a new item and 0x2 a full invalidation; executeBindings acts when either bit is
     * set.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout root;
    private final TextView count;

    public SubscriptionItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six views: index 0 is the root layout, 1 the icon, 2 the title, 3 the count, and 4 and 5
        // the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SubscriptionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since no observable is registered here.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[4]
            , (AppCompatImageView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            );
        this.icon.setTag(null);
        // setRootTag(root) below refers to the View parameter, not to this LinearLayout field of
        // the same name.
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.count = (TextView) bindings[3];
        this.count.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 12 is accepted and cast to InquiryFilterGroup; other ids return false.
        if (12 == variableId) {
            setItem((InquiryFilterGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(InquiryFilterGroup item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        InquiryFilterGroup item = this.item;
        // item != null ? item.getCount() : 0
        int itemF = 0;
        // item != null ? item.getIconUrl() : null
        String itemC = null;
        // 0x3 is nonzero after setItem or invalidateAll. With a null item the count still becomes
        // "0", while the icon URL and title stay null.
        long itemFlags = dirtyFlags & 0x3L;
        // item != null ? item.getTitle() : null
        String itemB;
        // String.valueOf(item != null ? item.getCount() : 0)
        String valueOfItemFItemF0;

        if (itemFlags != 0) {
            if (item != null) {
                itemC = item.getGroupIconUrl();
                itemB = item.getName();
                itemF = item.getUsersCount();
            } else {
                itemB = null;
            }
            // String.valueOf always yields text, so a null item shows 0 rather than an empty
            // count; a group with 12 users gets "12".
            valueOfItemFItemF0 = String.valueOf(itemF);
        } else {
            valueOfItemFItemF0 = null;
            itemB = null;
        }

        // All three views share one mask, so they change together and never mix values from
        // different items.
        if (itemFlags != 0) {
            BindingAdapters.loadImage(this.icon, itemC);
            TextViewBindingAdapter.setText(this.count, valueOfItemFItemF0);
            TextViewBindingAdapter.setText(this.title, itemB);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
