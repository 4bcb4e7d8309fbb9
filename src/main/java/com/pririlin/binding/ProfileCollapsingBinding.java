/*
 * Binds a ProfileViewModel to a collapsing profile screen that includes two header layouts, one
 * for the current user and one for another user. The Boolean LiveData returned by
 * profile.isCurrentUser() decides which header is visible, and the profile object itself is handed
 * to both headers. Dirty bits in mDirtyFlags record what changed; executeBindings consumes them,
 * updates visibility and header variables, then runs both headers' pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner all reach into both headers as well.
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

public class ProfileCollapsingBinding extends ProfileBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Declares two included layouts inside the view at binding index 1, the collapsing toolbar,
    // placed at indexes 2 and 3; mapBindings turns them into the header bindings cast in the
    // constructor.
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

  /**
   * Bits: 0x1 the isCurrentUser LiveData changed, 0x2 the current-user header changed, 0x4 the
   * user header changed, 0x8 a new profile, 0x10 a full invalidate.
   */
  private long mDirtyFlags = -1L;

  public ProfileCollapsingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ProfileCollapsingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed-field slots: 0 for the isCurrentUser LiveData, and 1 and 2 for the two
    // included headers, matching the cases in onFieldChange.
    super(bindingComponent, root, 3
      , (TabLayout) bindings[4]
      , (AbstractProfileBinding) bindings[2]
      , (AbstractProfileHeaderBinding) bindings[3]
      , (ViewPager) bindings[5]
      );
    this.coordinator = (CoordinatorLayout) bindings[0];
    this.coordinator.setTag(null);
    this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
    this.collapsingToolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // Marks every binding, including the included headers, as dirty.
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Forwarded to both headers so their own LiveData observers follow the same lifecycle as this
    // binding.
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
      case 1 :
        return onCurrentUserHeaderChanged((AbstractProfileBinding) object, fieldId);
      case 2 :
        return onUserHeaderChanged((AbstractProfileHeaderBinding) object, fieldId);
    }
    return false;
  }
  /**
   * The three handlers differ only in the bit they set; only fieldId 0 counts as a change, and
   * other ids return false.
   */
  private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<Boolean> profileLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onCurrentUserHeaderChanged(AbstractProfileBinding ProfileCollapsingonCurrentUserHeader, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onUserHeaderChanged(AbstractProfileHeaderBinding ProfileCollapsingonUserHeader, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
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
    Boolean profileLoadingGet = null;
    int userHeaderVisibility = 0;
    int currentUserHeaderVisibility = 0;
    androidx.lifecycle.MutableLiveData<Boolean> profileLoading = null;
    com.pririlin.ui.profile.ProfileViewModel profile = this.profile;
    boolean profileLoadingGetZero2r = false;

    // Mask 0x19 covers a full invalidate, a new profile or a change in the isCurrentUser LiveData;
    // header-only changes skip it.
    if ((dirtyFlags & 0x19L) != 0) {



        if (profile != null) {
          // read profile.loading
          profileLoading = profile.isCurrentUser();
        }
        // Registers the current LiveData in slot 0, replacing one from an earlier profile; with no
        // profile it is null.
        updateLiveDataRegistration(0, profileLoading);


        if (profileLoading != null) {
          // read profile.loading.get()
          profileLoadingGet = profileLoading.getValue();
        }


        profileLoadingGetZero2r = ViewDataBinding.safeUnbox(profileLoadingGet);
        if ((dirtyFlags & 0x19L) != 0) {
          if (profileLoadingGetZero2r) {
              dirtyFlags |= 0x40L;
              dirtyFlags |= 0x100L;
          }
          else {
              dirtyFlags |= 0x20L;
              dirtyFlags |= 0x80L;
          }
        }


        // A null profile, LiveData or value unboxes to false; for example, when isCurrentUser
        // holds true the current-user header becomes VISIBLE and the other header GONE, and for
        // false or null it is the reverse.
        userHeaderVisibility = (profileLoadingGetZero2r) ? View.GONE : View.VISIBLE;
        currentUserHeaderVisibility = (profileLoadingGetZero2r) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x19L) != 0) {

        this.currentUserHeader.getRoot().setVisibility(currentUserHeaderVisibility);
        this.userHeader.getRoot().setVisibility(userHeaderVisibility);
    }
    // Mask 0x18 passes the profile to both headers only on a full invalidate or a new profile, not
    // on a LiveData change.
    if ((dirtyFlags & 0x18L) != 0) {

        this.currentUserHeader.setProfile(profile);
        this.userHeader.setProfile(profile);
    }
    // Both headers run their pending bindings on every pass, after setProfile above, so they draw
    // with the profile just given.
    executeBindingsOn(this.currentUserHeader);
    executeBindingsOn(this.userHeader);
  }
}
