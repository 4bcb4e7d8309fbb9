/*
 * Declares the typed view holder for the inquiry proposal layout. A concrete subclass passes in
 * the already-inflated views once, through the constructor, and they stay in final public fields
 * that callers reach directly. The bound view model lives in a protected field that only the
 * abstract setter fills, and getViewModel reads it back.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.pririlin.ui.inquiryproposal.InquiryProposalViewModel;

public abstract class InquiryProposalBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView attachButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ChipGroup tagGroup;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected InquiryProposalViewModel viewModel;

  protected InquiryProposalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton submitButton, EditText messageInput, FrameLayout container,
      ImageView attachButton, ImageView closeButton, LinearLayout contentLayout,
      ChipGroup tagGroup, TextView titleText) {
    // The base binding is built first. The local field count tells it how many observable slots a
    // subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.messageInput = messageInput;
    this.container = container;
    this.attachButton = attachButton;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.tagGroup = tagGroup;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable InquiryProposalViewModel viewModel);

  public InquiryProposalViewModel getViewModel() {
      // Returns null until a subclass setter has run, and again after the setter is given null.
      return viewModel;
  }
}
