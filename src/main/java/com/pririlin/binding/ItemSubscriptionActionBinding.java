/*
 * Declares a subscription action row with an image button, a checkmark and an avatar, plus two
 * variables, a FilterQueryGroup and a Boolean. The Boolean is boxed, so it can be null; the
 * subclass unboxes it with null treated as false.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.subscription.FilterQueryGroup;

public abstract class ItemSubscriptionActionBinding extends ViewDataBinding {
  public final AppCompatImageButton actionButton;

  public final AppCompatImageView checkmark;

  public final AppCompatImageView avatar;

  protected FilterQueryGroup mSubscription;

  protected Boolean mVisible;

  protected ItemSubscriptionActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton actionButton, AppCompatImageView checkmark, AppCompatImageView avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.checkmark = checkmark;
    this.avatar = avatar;
  }
}
