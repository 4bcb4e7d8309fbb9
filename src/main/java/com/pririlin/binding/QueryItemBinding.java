/*
 * Declares the bound views of a comments screen (a container, a text field, a progress container,
 * a clear icon and the comment list) and the CommentsViewModel they show. The constructor only
 * stores the views it receives. Binding values and clicks is left to the subclass that implements
 * setViewModel.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.query.comments.CommentsViewModel;

public abstract class QueryItemBinding extends ViewDataBinding {
  /**
   * Stays null until a subclass assigns it, as setViewModel does.
   */
  protected CommentsViewModel viewModel;

  public final FrameLayout containerLayout;

  public final EditText searchEditText;

  public final FrameLayout progressContainer;

  public final AppCompatImageView clearIcon;

  public final RecyclerView commentsList;

  protected QueryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerLayout, EditText searchEditText, FrameLayout progressContainer,
      AppCompatImageView clearIcon, RecyclerView commentsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.searchEditText = searchEditText;
    this.progressContainer = progressContainer;
    this.clearIcon = clearIcon;
    this.commentsList = commentsList;
  }

  /**
   * Implementations must store the value in viewModel for getViewModel to return it.
   */
  public abstract void setViewModel(CommentsViewModel viewModel);

  public CommentsViewModel getViewModel() {
      return viewModel;
  }
}
