/*
 * Binds a FilterQueryGroup and a Boolean flag to a row. The group drives the action button's
 * visibility and the SVG avatar, and the flag drives the checkmark. Each setter sets its own dirty
 * bit (0x1 for the group, 0x2 for the flag) and invalidateAll sets 0x4. executeBindings therefore
 * uses mask 0x5 for the group views and 0x6 for the checkmark, so a change to one variable leaves
 * the other's views untouched.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pririlin.binding2.BindingAdapters;
import com.pririlin.subscription.FilterQueryGroup;

public class ItemSubscriptionActionBindingImpl extends ItemSubscriptionActionBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout root;

  // control flags
  private long mDirtyFlags = -1L;
  public ItemSubscriptionActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The array has four slots, found by binding tag: 0 is the root, 1 the checkmark, 2 the avatar
    // and 3 the action button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemSubscriptionActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageButton) bindings[3]
        , (AppCompatImageView) bindings[1]
        , (AppCompatImageView) bindings[2]
        );
    this.actionButton.setTag(null);
    this.checkmark.setTag(null);
    this.avatar.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Invalidates all binding expressions.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  /**
   * @return true if this binding has pending changes
   */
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 12 sets the group and id 23 sets the flag; other ids return false.
    if (12 == variableId) {
      setSubscription((FilterQueryGroup) variable);
    }
    else if (23 == variableId) {
      setVisible((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSubscription(FilterQueryGroup Subscription) {
    this.mSubscription = Subscription;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  /**
   * A null argument is allowed and is stored as is; it only becomes false when unboxed during
   * binding.
   */
  public void setVisible(Boolean Visible) {
    this.mVisible = Visible;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are taken and cleared under the lock, so setters that race this pass mark the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String subscriptionAvatarUrl = null;
    boolean subscriptionIsSubscribed = false;
    FilterQueryGroup subscription = mSubscription;
    int subscriptionIsSubscribedViewVISIBLEViewGONE = 0;
    Boolean visible = mVisible;
    int visibleViewVISIBLEViewGONE = 0;
    boolean visibleViewDataBindingSafeUnboxVisible = false;

    // Example: after setSubscription alone the flags are 0x1, so this block runs and the 0x6 block
    // is skipped. A null group leaves the avatar URL null and subscribed false, so the button
    // becomes GONE.
    if ((dirtyFlags & 0x5L) != 0) {



        if (subscription != null) {
          // read subscription.avatarUrl
          subscriptionAvatarUrl = subscription.getGroupIconUrl();
          // read subscription.isSubscribed
          subscriptionIsSubscribed = subscription.getSubscribed();
        }
        if((dirtyFlags & 0x5L) != 0) {
          if(subscriptionIsSubscribed) {
              dirtyFlags |= 0x10L;
          }
          else {
              dirtyFlags |= 0x8L;
          }
        }


        // read subscription.isSubscribed ? View.VISIBLE : View.GONE
        subscriptionIsSubscribedViewVISIBLEViewGONE = ((subscriptionIsSubscribed) ? (View.VISIBLE) : (View.GONE));
    }
    // safeUnbox maps null to false, so an unset flag hides the checkmark: null or false gives
    // View.GONE, and true gives View.VISIBLE.
    if ((dirtyFlags & 0x6L) != 0) {



        // read ViewDataBinding.safeUnbox(visible)
        visibleViewDataBindingSafeUnboxVisible = safeUnbox(visible);
        if((dirtyFlags & 0x6L) != 0) {
          if(visibleViewDataBindingSafeUnboxVisible) {
              dirtyFlags |= 0x40L;
          }
          else {
              dirtyFlags |= 0x20L;
          }
        }


        // read ViewDataBinding.safeUnbox(visible) ? View.VISIBLE : View.GONE
        visibleViewVISIBLEViewGONE = ((visibleViewDataBindingSafeUnboxVisible) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // The button is shown only while getSubscribed returns true.
      this.actionButton.setVisibility(subscriptionIsSubscribedViewVISIBLEViewGONE);
      // The avatar URL comes from getGroupIconUrl and is loaded as SVG, even when it is null.
      BindingAdapters.loadImageSvg(this.avatar, subscriptionAvatarUrl);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.checkmark.setVisibility(visibleViewVISIBLEViewGONE);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }
}
