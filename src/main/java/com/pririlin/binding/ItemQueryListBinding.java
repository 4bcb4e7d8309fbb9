/*
 * Declares a list row holding one image view and one QueryListItem variable. setItem is left to
 * subclasses, and getItem returns whatever was last stored, or null before any set.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.querylist.adapter2.QueryListItem;

public abstract class ItemQueryListBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  protected QueryListItem mItem;

  protected ItemQueryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setItem(QueryListItem item);

  public QueryListItem getItem() {
      return mItem;
  }
}
