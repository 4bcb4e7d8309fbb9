/*
 * Binds a ProfileViewModel to a tabbed profile layout holding two included headers, one for the
 * current user and one for another user, kept as private fields. The Boolean LiveData from
 * profile.isCurrentUser() chooses which header is visible, and both headers receive the profile
 * object. Changes are recorded as bits in mDirtyFlags and consumed by executeBindings, which then
 * runs both headers' pending bindings; invalidateAll, hasPendingBindings and setLifecycleOwner
 * also pass through to the headers.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pririlin.R;
import com.pririlin.ui.profile.ProfileViewModel;

public class ProfileTabsBinding extends ProfileTabsBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Two included layouts sit inside the view at index 1 and fill binding indexes 2 and 3, which
    // the constructor casts to the two header bindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(1, 
    new String[] {"layout_current_user_profile_header", "layout_user_profile_header"},
    new int[] {2, 3},
    new int[] {com.pririlin.R.layout.layout_current_user_profile_header, com.pririlin.R.layout.layout_user_profile_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tlTabs, 4);
    sViewsWithIds.put(R.id.vpDetails, 5);
  }

  private final CoordinatorLayout coordinator;
  private final CollapsingToolbarLayout collapsingToolbar;
  private final AbstractProfileBinding currentUserHeader;
  private final AbstractProfileHeaderBinding userHeader;

  /**
   * Bits: 0x1 the isCurrentUser LiveData changed, 0x2 a new profile, 0x4 a full invalidate; the
   * starting -1 is replaced by 0x4 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1l;

  public ProfileTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, ProfileTabsBinding.sIncludes, ProfileTabsBinding.sViewsWithIds));
  }
  private ProfileTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed-field slot, used for the isCurrentUser LiveData; onFieldChange has only case 0.
    super(bindingComponent, root, 1
      , (TabLayout) bindings[4]
      , (ViewPager) bindings[5]
      );
    this.coordinator = (CoordinatorLayout) bindings[0];
    this.coordinator.setTag(null);
    this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
    this.collapsingToolbar.setTag(null);
    this.currentUserHeader = (AbstractProfileBinding) bindings[2];
    // The header is registered with setContainedBinding() so it is tied to this binding as its container.
    setContainedBinding(this.currentUserHeader);;
    this.userHeader = (AbstractProfileHeaderBinding) bindings[3];
    setContainedBinding(this.userHeader);;
    setRootTag(root);
    // Runs last because invalidateAll also invalidates both headers, so the header fields must
    // already be assigned.
    invalidateAll();
  }
  // Marks every binding, including the included headers, as dirty.
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4l;
    }
    currentUserHeader.invalidateAll();
    userHeader.invalidateAll();
    requestRebind();
  }

  // Reports whether this binding or an included header still has pending changes.
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (currentUserHeader.hasPendingBindings()) {
      return true;
    }
    if (userHeader.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  // Sets a variable by its id; 17 is the profile variable.
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (17 == variableId) {
      setProfile((ProfileViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProfile(ProfileViewModel profile) {

    this.profile = profile;
    synchronized(this) {
      mDirtyFlags |= 0x2l;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Passing the owner down lets the headers' own LiveData bindings observe with the same
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    this.currentUserHeader.setLifecycleOwner(lifecycleOwner);
    this.userHeader.setLifecycleOwner(lifecycleOwner);
  }

  // Marks the dirty flag of the observed field that changed.
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<Boolean> profileLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1l;
      }
      return true;
    }
    return false;
  }

  // Applies the dirty values to the views.
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field declarations
    boolean profileLoadingGetZero2r = false;
    int userHeaderVisibility = 0;
    Boolean profileLoadingGet = null;
    int currentUserHeaderVisibility = 0;
    androidx.lifecycle.MutableLiveData<Boolean> profileLoading = null;
    com.pririlin.ui.profile.ProfileViewModel profile = this.profile;

      // Mask 7 covers a full invalidate, a new profile or a change in the isCurrentUser LiveData.
      if ((dirtyFlags & 7) != 0) {
          if (profile != null) {
              // read profile.loading
              profileLoading = profile.isCurrentUser();
          }
          // Moves slot 0 onto the LiveData of the current profile, so one from a previous profile
          // stops triggering rebinds.
          updateLiveDataRegistration(0, profileLoading);
          if (profileLoading != null) {
              // read profile.loading.get()
              profileLoadingGet = profileLoading.getValue();
          }
          profileLoadingGetZero2r = ViewDataBinding.safeUnbox(profileLoadingGet);
          if ((dirtyFlags & 7) != 0) {
          if (profileLoadingGetZero2r) {
              dirtyFlags |= 0x10l;
              dirtyFlags |= 0x40l;
          }
          else {
              dirtyFlags |= 0x8l;
              dirtyFlags |= 0x20l;
          }
          }
          // Any null along the chain unboxes to false: true shows the current-user header and
          // hides the other, false or null does the opposite.
          userHeaderVisibility = (profileLoadingGetZero2r) ? View.GONE : View.VISIBLE;
          currentUserHeaderVisibility = (profileLoadingGetZero2r) ? View.VISIBLE : View.GONE;
      }
    if ((dirtyFlags & 7) != 0) {

      this.currentUserHeader.getRoot().setVisibility(currentUserHeaderVisibility);
      this.userHeader.getRoot().setVisibility(userHeaderVisibility);
    }
    // Mask 6 hands the profile to the headers only on a new profile or a full invalidate; a
    // LiveData change alone only toggles visibility.
    if ((dirtyFlags & 6) != 0) {

      this.currentUserHeader.setProfile(profile);
      this.userHeader.setProfile(profile);
    }
    // Runs the headers' pending work now, after they got the profile above, instead of waiting for
    // their own scheduled pass.
    executeBindingsOn(this.currentUserHeader);
    executeBindingsOn(this.userHeader);
  }
}
