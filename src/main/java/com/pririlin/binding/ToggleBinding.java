/*
 * Shows a FilterTagGroup with a favorite flag. The icon loads the group icon URL, the button is
 * visible only when the group is subscribed, and the image only when favorite is true.
 * setSubscription, setFavorite and invalidateAll each set one bit and request a rebind;
 * executeBindings then updates only the views whose masks match the pending bits. Nothing is
 * observed, so changes inside a FilterTagGroup appear only after one of these calls.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pririlin.binding2.BindingAdapters;
import com.pririlin.subscription.FilterTagGroup;

public class ToggleBinding extends ToggleBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 means a new subscription, 0x2 a new favorite and 0x4 a full invalidation. Higher
     * bits appear only on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public ToggleBinding(DataBindingComponent bindingComponent, View root) {
        // Four views: index 0 is the root layout, 1 the image, 2 the icon and 3 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageButton) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.button.setTag(null);
        this.image.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks 0x5 and 0x6, so this one bit refreshes every view.
                mDirtyFlags = 0x4L;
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
        // Id 12 goes to setSubscription and id 23 to setFavorite. Any other id returns false, and
        // a value of the wrong type fails the cast.
        if (12 == variableId) {
            setSubscription((FilterTagGroup) variable);
        }
        else {
            if (23 != variableId) {
                return false;
            }
            setFavorite((Boolean) variable);
        }
        return true;
    }

    /**
     * Sets 0x1, which lies only in mask 0x5, so the button and icon are refreshed and the image is
     * left alone.
     */
    public void setSubscription(FilterTagGroup Subscription) {
        this.subscription = Subscription;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Sets 0x2, which lies only in mask 0x6. For example, setFavorite(TRUE) alone gives dirty bits
     * 0x2, so the subscription branch is skipped and the image becomes VISIBLE.
     */
    public void setFavorite(Boolean Favorite) {
        this.favorite = Favorite;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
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
        // subscription.getGroupIconUrl()
        String subscriptionA = null;
        FilterTagGroup subscription = this.subscription;
        Boolean favorite = this.favorite;
        int goneVisibility = View.GONE;
        // favorite ? View.VISIBLE : View.GONE
        int favoriteVisibility = 0;
        long subscriptionFlags = dirtyFlags & 0x5L;
        // subscription.getSubscribed() ? View.VISIBLE : View.GONE
        int subscriptionBAndroidViewViewVisibleViewGONE;

        // A null subscription counts as unsubscribed and leaves the icon URL null.
        if (subscriptionFlags != 0) {
            boolean subscriptionB;
            if (subscription != null) {
                subscriptionA = subscription.getGroupIconUrl();
                subscriptionB = subscription.getSubscribed();
            } else {
                subscriptionB = false;
            }
            if (subscriptionFlags != 0) {
                if(subscriptionB) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if (!subscriptionB) {
                subscriptionBAndroidViewViewVisibleViewGONE = View.GONE;
            } else {
                subscriptionBAndroidViewViewVisibleViewGONE = View.VISIBLE;
            }
        } else {
            subscriptionBAndroidViewViewVisibleViewGONE = 0;
        }

        long favoriteFlags = dirtyFlags & 0x6L;
        if (favoriteFlags != 0) {
            // safeUnbox turns a null favorite into false, so an unset flag hides the image instead
            // of throwing on unboxing.
            boolean favoriteValue = ViewDataBinding.safeUnbox(favorite);
            if (favoriteFlags != 0) {
                if (favoriteValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            favoriteVisibility = favoriteValue ? View.VISIBLE : goneVisibility;
        }

        // Each setter runs only when its mask matches, so the default 0 values from skipped
        // branches never reach a view.
        if ((dirtyFlags & 0x5L) != 0) {
            this.button.setVisibility(subscriptionBAndroidViewViewVisibleViewGONE);
            BindingAdapters.loadImage(this.icon, subscriptionA);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.image.setVisibility(favoriteVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
