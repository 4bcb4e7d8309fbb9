/*
 * Declares the two views a location-tick row exposes, an image view and a text view, both set once
 * through the constructor.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemLocationTickBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final AppCompatTextView label;

  /**
   * Subclasses pass both views already resolved from the inflated layout; the local field count
   * goes to ViewDataBinding unchanged.
   */
  protected ItemLocationTickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }
}
