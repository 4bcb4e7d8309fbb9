/*
 * Declares a row with an icon view and a name view, and holds the ChatMessage shown there in
 * mLocation. This base declares no setter; the subclass's setLocation writes the field.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.ChatMessage;

public abstract class ItemQueryLocationBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final AppCompatTextView name;

  protected ChatMessage mLocation;

  protected ItemQueryLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
  }
}
