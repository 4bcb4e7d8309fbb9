/*
 * Binds a QueryListItem to a row whose only bound view is an icon. setItem stores the item and
 * marks bit 0x1. The first pass after invalidateAll (bit 0x2) also attaches a single click
 * listener, built once in the constructor. Clicks arrive through ClickHandler at onClick, which
 * calls refresh on whichever item is stored at that moment.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.ui.querylist.adapter2.QueryListItem;

/**
 * Also receives click callbacks from ClickHandler, routed to onClick.
 */
public class ItemQueryListBindingImpl extends ItemQueryListBinding implements ClickHandler.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout root;

  private final View.OnClickListener clickListener;

  // control flags
  private long mDirtyFlags = -1L;
  public ItemQueryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemQueryListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        );
    this.icon.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // One ClickHandler with callback id 1 forwards clicks to onClick. It is created before
    // invalidateAll so the first binding pass can attach it.
    this.clickListener = new ClickHandler(this, 1);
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
    // Only id 28 is accepted; any other id returns false and leaves the item unchanged.
    if (28 == variableId) {
      setItem((QueryListItem) variable);
      variableSet = true;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(QueryListItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    QueryListItem item = mItem;

    int itemIconRes = 0;

    if ((dirtyFlags & 0x3L) != 0) {



      // read item != null
      boolean itemJavaLangObjectNull = (item) != (null);
      if (itemJavaLangObjectNull) {


        // read item.iconRes
        itemIconRes = item.getIconRes();
      }
    }
    // The listener is set only on a full refresh, not on setItem, because the same listener reads
    // mItem at click time.
    if ((dirtyFlags & 0x2L) != 0) {

      this.icon.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item, the resource id stays 0 and is still passed to setImageResourceId.
      BindingAdapters.setImageResourceId(this.icon, itemIconRes);
    }
  }
  @Override
  public final void onClick(int callbackArg, View callbackArg0) {
    // item != null
    boolean itemJavaLangObjectNull = false;
    // mItem is read when the click happens, so a row rebound to a new item refreshes the new one.
    // A null item makes the click do nothing, and callbackArg is not consulted.
    QueryListItem item = mItem;



    itemJavaLangObjectNull = (item) != (null);
    if (itemJavaLangObjectNull) {


      item.refresh();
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
