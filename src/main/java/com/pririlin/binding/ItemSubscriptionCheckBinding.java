/*
 * Declares a selectable group row with a Material checkbox, an avatar and a title, plus a Group
 * variable. setItem is abstract; the subclass stores the group and schedules a rebind, while the
 * checkbox is exposed only as a view and never receives data from the binding.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.pririlin.subscription.Group;

public abstract class ItemSubscriptionCheckBinding extends ViewDataBinding {
  public final MaterialCheckBox checkBox;

  public final AppCompatImageView avatar;

  public final AppCompatTextView title;

  protected Group mItem;

  protected ItemSubscriptionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCheckBox checkBox, AppCompatImageView avatar, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.avatar = avatar;
    this.title = title;
  }

  public abstract void setItem(Group item);
}
