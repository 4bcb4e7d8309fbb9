/*
 * Holds the profile-details screen's twenty views as final public fields, each set once by the
 * constructor. Two further fields, tvOpenGallery and tvMakePhoto, are not separate views but
 * second names for statusText and separator. The edit view model sits in the protected field that
 * the implementation's setViewModel fills, and getViewModel returns it, possibly null.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pririlin.ui.profile.details.edit.ProfileEditViewModel;

public abstract class ProfileDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final AppCompatImageView settingsIcon;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AppCompatImageView shareButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final AppCompatImageView editAvatarButton;

  @NonNull
  public final LinearLayout editAvatarContainer;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView galleryList;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from the constructor parameter named bottomPadding.
   */
  @NonNull
  public final View viewBottomPadding;

  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  @NonNull
  public final View overlapView;

  @NonNull
  public final ViewPager detailsPager;

  /** The gallery and camera texts are the bound status text and separator views. */
  @NonNull
  public final AppCompatTextView tvOpenGallery;

  /**
   * Declared as a plain View because it holds the same object as separator, which is only a View.
   */
  @NonNull
  public final View tvMakePhoto;

  @Bindable
  protected ProfileEditViewModel viewModel;

  /**
   * Parameters are positional: the implementation passes its cast slots in exactly this order, so
   * reordering them here would put views into the wrong fields.
   */
  protected ProfileDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FrameLayout avatarContainer, FrameLayout headerContainer,
      AppCompatImageView settingsIcon, ImageView backButton, AppCompatImageView shareButton,
      ImageView coverImage, AppCompatImageView editAvatarButton, LinearLayout editAvatarContainer,
      LinearLayout rootContainer, RecyclerView galleryList, TabLayout tabs,
      AppCompatTextView nameText, AppCompatTextView statusText, TextView titleText,
      View bottomPadding, View divider, View separator, View overlapView, ViewPager detailsPager) {
    // Every view is stored once in its own field. The two alias fields are filled last from
    // arguments already stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarContainer = avatarContainer;
    this.headerContainer = headerContainer;
    this.settingsIcon = settingsIcon;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.coverImage = coverImage;
    this.editAvatarButton = editAvatarButton;
    this.editAvatarContainer = editAvatarContainer;
    this.rootContainer = rootContainer;
    this.galleryList = galleryList;
    this.tabs = tabs;
    this.nameText = nameText;
    this.statusText = statusText;
    this.titleText = titleText;
    this.viewBottomPadding = bottomPadding;
    this.divider = divider;
    this.separator = separator;
    this.overlapView = overlapView;
    this.detailsPager = detailsPager;
    // Assigned from the same argument as statusText, so a text or listener set through either
    // field reaches one view.
    this.tvOpenGallery = statusText;
    // tvMakePhoto and separator are likewise one view.
    this.tvMakePhoto = separator;
  }

  public abstract void setViewModel(@Nullable ProfileEditViewModel viewModel);

  /**
   * Null until setViewModel runs, and again after it receives null.
   */
  @Nullable
  public ProfileEditViewModel getViewModel() {
    return viewModel;
  }
}
