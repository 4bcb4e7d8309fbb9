/*
 * Exposes typed references to the five views of an authentication form (a submit button, an email
 * field, a container and two labels) and holds the AuthTokenStore they show. The constructor only
 * stores the views it receives, and a subclass supplies setViewModel.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.auth.recover.AuthTokenStore;

public abstract class AuthFormBinding extends ViewDataBinding {
  /**
   * Stays null until a subclass assigns it; getViewModel returns it.
   */
  protected AuthTokenStore viewModel;

  public final AppCompatButton submitButton;

  public final AppCompatEditText emailEditText;

  public final LinearLayout formLayout;

  public final AppCompatTextView titleLabel;

  public final AppCompatTextView messageLabel;

  protected AuthFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton submitButton, AppCompatEditText emailEditText, LinearLayout formLayout,
      AppCompatTextView titleLabel, AppCompatTextView messageLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.emailEditText = emailEditText;
    this.formLayout = formLayout;
    this.titleLabel = titleLabel;
    this.messageLabel = messageLabel;
  }

  /**
   * Implementations must store the value in viewModel for getViewModel to return it.
   */
  public abstract void setViewModel(AuthTokenStore viewModel);

  public AuthTokenStore getViewModel() {
      return viewModel;
  }
}
