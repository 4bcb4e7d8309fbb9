/*
 * Declares the query row's six views and its three data variables: a Query, a UserInfo and a
 * DateFormatter. The views are fixed at construction. The variables are only stored through the
 * abstract setters, which the subclass implements so that each call also schedules a rebind.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.Query;
import com.pririlin.data.domain.model.UserInfo;
import com.pririlin.utils.DateFormatter;

public abstract class ItemQueryBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final AppCompatImageView icon;

  public final AppCompatTextView dateView;

  public final AppCompatTextView nameView;

  public final AppCompatTextView descriptionView;

  public final AppCompatTextView countView;

  /**
   * Stored by setQuery and read on the next rebind; it may be null.
   */
  protected Query mQuery;

  protected UserInfo mDetail;

  protected DateFormatter mFormatter;

  /**
   * All views arrive already resolved from the layout; in the subclass, container is the layout
   * root.
   */
  protected ItemQueryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, AppCompatImageView icon, AppCompatTextView dateView,
      AppCompatTextView nameView, AppCompatTextView descriptionView,
      AppCompatTextView countView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.dateView = dateView;
    this.nameView = nameView;
    this.descriptionView = descriptionView;
    this.countView = countView;
  }

  public abstract void setQuery(Query query);

  public abstract void setDetail(UserInfo detail);

  public abstract void setFormatter(DateFormatter formatter);
}
