/*
 * Declares a group row with an icon container, an avatar, an icon and a title, plus a Group
 * variable. setItem is abstract and implemented with a rebind, and getItem returns the last stored
 * group, or null before any call.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.subscription.Group;

public abstract class ItemSubscriptionIconBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final AppCompatImageView avatar;

  public final ImageView icon;

  public final TextView title;

  /**
   * Written only by setItem and read when binding.
   */
  protected Group mItem;

  protected ItemSubscriptionIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatImageView avatar, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatar = avatar;
    this.icon = icon;
    this.title = title;
  }

  public abstract void setItem(Group item);

  public Group getItem() {
      return mItem;
  }
}
