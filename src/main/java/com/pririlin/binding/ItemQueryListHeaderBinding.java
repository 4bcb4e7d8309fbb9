/*
 * Declares a header row with two image views, icon and checkmark, plus a QueryListHeader variable.
 * The field is written only by an implementation of setHeader, and getHeader returns it unchanged,
 * or null until it is set.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.querylist.adapter2.QueryListHeader;

public abstract class ItemQueryListHeaderBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final AppCompatImageView checkmark;

  protected QueryListHeader header;

  protected ItemQueryListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatImageView checkmark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.checkmark = checkmark;
  }

  public abstract void setHeader(QueryListHeader header);

  public QueryListHeader getHeader() {
      return header;
  }
}
