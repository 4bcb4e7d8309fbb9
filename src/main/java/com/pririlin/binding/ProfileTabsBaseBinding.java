/*
 * Holds the tab strip and view pager of a tabbed profile layout plus the ProfileViewModel bound to
 * it; the view fields are final, set once from the constructor arguments, and subclasses decide
 * how setProfile schedules a rebind.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pririlin.ui.profile.ProfileViewModel;

public abstract class ProfileTabsBaseBinding extends ViewDataBinding {
  public final TabLayout tabs;

  public final ViewPager viewPager;

  protected ProfileViewModel profile;

  protected ProfileTabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public abstract void setProfile(ProfileViewModel profile);
}
