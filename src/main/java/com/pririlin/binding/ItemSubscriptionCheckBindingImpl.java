/*
 * Binds a Group to a row showing its SVG avatar, its name and its member count. setItem marks bit
 * 0x1 and invalidateAll marks bit 0x2; either one makes executeBindings rewrite all three views
 * together. The checkbox is resolved but never written here.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.subscription.Group;

public class ItemSubscriptionCheckBindingImpl extends ItemSubscriptionCheckBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The checkbox is the one view found by id: cbSelected is placed at index 4, while the root,
   * avatar, title and count come from binding tags at indices 0 to 3.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.cbSelected, 4);
  }

  private final LinearLayout root;

  /**
   * The count view is private to this class; its text comes only from the Group's user count.
   */
  private final TextView count;

  // control flags
  private long mDirtyFlags = -1L;
  public ItemSubscriptionCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemSubscriptionCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialCheckBox) bindings[4]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[2]
        );
    this.avatar.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.count = (TextView) bindings[3];
    this.count.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // Marks the full-refresh bit so the first pass fills every bound view.
    invalidateAll();
  }

  /**
   * Invalidates all binding expressions.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2L;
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
    // Only id 12 stores the group; other ids return false.
    if (12 == variableId) {
      setItem((Group) variable);
      variableSet = true;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(Group Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot and reset are done under the lock, so a setItem made during binding is kept for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Group item = mItem;

    int itemGroupSize = 0;
    java.lang.String itemGroupSizeJavaLangString = null;
    java.lang.String itemIconUrl = null;
    java.lang.String itemName = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item the count stays 0, so the count view shows "0" while the title and
        // avatar URL are null.
        if (item != null) {
          // read item.iconUrl
          itemIconUrl = item.getGroupIconUrl();
          // read item.name
          itemName = item.getName();
          // read item.groupSize
          itemGroupSize = item.getUsersCount();
        }

        // read String.valueOf(item.groupSize)
        itemGroupSizeJavaLangString = String.valueOf(itemGroupSize);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The avatar loads as SVG from getGroupIconUrl, receiving null when there is no item.
      BindingAdapters.loadImageSvg(this.avatar, itemIconUrl);

      // Example: a getUsersCount of 12 yields the text "12" through String.valueOf.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.count, itemGroupSizeJavaLangString);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemName);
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
