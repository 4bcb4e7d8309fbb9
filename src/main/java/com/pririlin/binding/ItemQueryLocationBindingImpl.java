/*
 * Shows one ChatMessage as a row: its text in name, and its user's icon, loaded as a rounded
 * image, in icon. setLocation sets bit 0x1 and invalidateAll sets bit 0x2, and executeBindings
 * recomputes both views whenever either bit is present (mask 0x3).
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.data.domain.model.ChatMessage;
import com.pririlin.data.domain.model.UserInfo;

public class ItemQueryLocationBindingImpl extends ItemQueryLocationBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout root;

  // control flags
  private long mDirtyFlags = -1L;
  public ItemQueryLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The array has three slots, all found by binding tag: 0 is the root, 1 is name and 2 is icon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemQueryLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[1]
        );
    this.icon.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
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
    // Only id 15 is stored, and other ids return false; a non-ChatMessage value for 15 fails the
    // cast.
    if (15 == variableId) {
      setLocation((ChatMessage) variable);
      variableSet = true;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The base type declares no such method, so callers holding only the base type reach it through
   * setVariable.
   */
  public void setLocation(ChatMessage Location) {
    this.mLocation = Location;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot and reset happen under the lock, so a concurrent setLocation is kept for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ChatMessage location = mLocation;

    java.lang.String locationMessage = null;
    java.lang.String locationUserInfoIconUrl = null;
    UserInfo locationUserInfo = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // Nulls are handled step by step: a null message leaves both text and user null, and a
        // message without a user still shows its text but passes a null icon URL.
        if (location != null) {
          // read location.message
          locationMessage = location.getText();
          // read location.userInfo
          locationUserInfo = location.getUser();
        }


        if (locationUserInfo != null) {
          // read location.userInfo.iconUrl
          locationUserInfoIconUrl = locationUserInfo.getSubtitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The icon URL is the user's getSubtitle value; space_x075 is converted to pixels and passed
      // with it to the rounded loader.
      BindingAdapters.loadRoundedImage(this.icon, this.icon.getResources().getDimension(R.dimen.space_x075), locationUserInfoIconUrl);

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, locationMessage);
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
