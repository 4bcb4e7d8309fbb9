/*
 * Binds a row that has no data variables. The constructor locates the label and icon views, tags
 * the root and marks everything dirty; after that, each rebind only clears the dirty flags and
 * writes nothing to the views.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.R;

public class ItemLocationTickBindingImpl extends ItemLocationTickBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the array that mapBindings fills: the view with id tvLocationName
   * lands at index 1 and becomes label, and the view with ivTick lands at index 2 and becomes
   * icon.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tvLocationName, 1);
    sViewsWithIds.put(R.id.ivTick, 2);
  }

  private final LinearLayout root;

  // control flags
  private long mDirtyFlags = -1L;
  public ItemLocationTickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The array has three slots: index 0 is the root, and 1 and 2 come from the id map above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemLocationTickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[1]
        );
    this.root = (LinearLayout) bindings[0];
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
      // Bit 0x1 is the only dirty bit; any non-zero value keeps hasPendingBindings true until
      // executeBindings zeroes it.
      mDirtyFlags = 1L;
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
    return variableSet;
  }



  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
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
