package com.pririlin.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pririlin.ui.profile.ProfileViewModel;

/**
 * Base for the profile screen binding that exposes the tab strip, both profile headers and the
 * pager; a subclass fills in the profile variable.
 */
public abstract class ProfileBaseBinding extends ViewDataBinding {
  public final TabLayout tabs;

  /**
   * Header shown for the current user's own profile
   */
  public final AbstractProfileBinding currentUserHeader;

  public final AbstractProfileHeaderBinding userHeader;

  public final ViewPager viewPager;

  protected ProfileViewModel profile;

  protected ProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, AbstractProfileBinding currentUserHeader,
      AbstractProfileHeaderBinding userHeader, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.currentUserHeader = currentUserHeader;
    // Each included header is registered with setContainedBinding() so it is tied to this binding as its container.
    setContainedBinding(this.currentUserHeader);;
    this.userHeader = userHeader;
    setContainedBinding(this.userHeader);;
    this.viewPager = viewPager;
  }

  /**
   * A subclass stores the view model and schedules a rebind.
   */
  public abstract void setProfile(ProfileViewModel profile);

  public ProfileViewModel getProfile() {
      return profile;
  }
}
