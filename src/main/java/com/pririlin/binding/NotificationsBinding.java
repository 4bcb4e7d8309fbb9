/*
 * Holds the notifications screen's container, list, swipe-to-refresh wrapper and empty-state text
 * as final fields, each set once by the constructor. It also keeps the view model slot that
 * NotificationsBindingImpl fills through setViewModel and that getViewModel reads.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pririlin.ui.notifications3.NotificationsViewModel;

public abstract class NotificationsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView notificationsList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @Bindable
  protected NotificationsViewModel viewModel;

  protected NotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, RecyclerView notificationsList, SwipeRefreshLayout refreshLayout,
      TextView emptyText) {
    // The superclass call has to come first. Each view reference is then stored exactly as given,
    // so a subclass must pass non-null views to honour the annotations.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.notificationsList = notificationsList;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
  }

  public abstract void setViewModel(@Nullable NotificationsViewModel viewModel);

  public NotificationsViewModel getViewModel() {
      return viewModel;
  }
}
