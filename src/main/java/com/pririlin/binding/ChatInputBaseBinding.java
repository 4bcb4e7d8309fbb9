/*
 * Holds the views of the chat input layout, a message field, an attach button and a comments list,
 * plus the CommentsViewModel bound to it. The view fields are final and set once from the
 * constructor arguments, and each subclass decides how setViewModel schedules a rebind.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.query.comments.CommentsViewModel;

public abstract class ChatInputBaseBinding extends ViewDataBinding {
  public final AppCompatEditText messageInput;

  public final ImageButton attachButton;

  public final RecyclerView commentsList;

  protected CommentsViewModel viewModel;

  protected ChatInputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText messageInput, ImageButton attachButton, RecyclerView commentsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageInput = messageInput;
    this.attachButton = attachButton;
    this.commentsList = commentsList;
  }

  public abstract void setViewModel(CommentsViewModel viewModel);

  public CommentsViewModel getViewModel() {
      return viewModel;
  }
}
