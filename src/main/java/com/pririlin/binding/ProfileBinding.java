/*
 * Holds the profile screen's views as final public fields, each set once by the constructor from
 * what a subclass passes in: two guidelines, three image views, a tab strip, seven text views and
 * a pager. It declares no abstract setter or getter. It keeps only the protected viewModel field,
 * which ProfileBindingImpl writes in its own setViewModel.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pririlin.ui.profile.ProfileViewModel;

public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView ratingIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView followersText;

  @NonNull
  public final AppCompatTextView likesText;

  @NonNull
  public final ViewPager detailsPager;

  /**
   * Marked bindable. ProfileBindingImpl assigns it and then announces the change through
   * notifyPropertyChanged.
   */
  @Bindable
  protected ProfileViewModel viewModel;

  /**
   * Parameters are positional: the implementation passes its cast slots in exactly this order, so
   * reordering them here would wire views into the wrong fields.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline startGuideline, Guideline endGuideline, AppCompatImageView avatarImage,
      ImageView menuButton, ImageView ratingIcon, TabLayout tabLayout, AppCompatTextView titleText,
      AppCompatTextView ratingText, AppCompatTextView nameText, AppCompatTextView locationText,
      AppCompatTextView descriptionText, AppCompatTextView followersText,
      AppCompatTextView likesText, ViewPager detailsPager) {
    // The superclass runs first. Each argument is then stored unchanged in its matching field.
    super(_bindingComponent, _root, _localFieldCount);
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.avatarImage = avatarImage;
    this.menuButton = menuButton;
    this.ratingIcon = ratingIcon;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.ratingText = ratingText;
    this.nameText = nameText;
    this.locationText = locationText;
    this.descriptionText = descriptionText;
    this.followersText = followersText;
    this.likesText = likesText;
    this.detailsPager = detailsPager;
  }
}
