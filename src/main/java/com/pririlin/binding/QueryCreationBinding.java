/*
 * Declares the bound view set of the query-creation screen and the QueryCreationViewModel those
 * views display. The views are a header barrier, an action button, the query field, an icon, an
 * image list, two scroll views and seven labels. The constructor only stores the views it is
 * handed and passes the binding component, root and count of observed fields to ViewDataBinding.
 * Reading values, writing edits back and wiring clicks all happen in the subclass that implements
 * setViewModel.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.querycreation.QueryCreationViewModel;

public abstract class QueryCreationBinding extends ViewDataBinding {
  /**
   * Stays null until a subclass assigns it, as setViewModel does, so callers of getViewModel must
   * handle null.
   */
  protected QueryCreationViewModel viewModel;

  public final Barrier barrier;

  public final AppCompatButton actionButton;

  public final AppCompatEditText queryEditText;

  public final AppCompatImageView iconImage;

  public final RecyclerView recyclerView;

  public final ScrollView scrollView;

  public final ScrollView secondScrollView;

  public final AppCompatTextView addTermLabel;

  public final AppCompatTextView firstActionLabel;

  public final AppCompatTextView secondActionLabel;

  public final AppCompatTextView thirdActionLabel;

  public final AppCompatTextView fourthActionLabel;

  public final AppCompatTextView fifthActionLabel;

  public final AppCompatTextView sixthActionLabel;

  public final AppCompatTextView seventhActionLabel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass will register;
   * each view argument is stored unchanged in its public final field, so these references never
   * change for the life of the binding.
   */
  protected QueryCreationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AppCompatButton actionButton, AppCompatEditText queryEditText,
      AppCompatImageView iconImage, RecyclerView recyclerView, ScrollView scrollView,
      ScrollView secondScrollView, AppCompatTextView addTermLabel,
      AppCompatTextView firstActionLabel, AppCompatTextView secondActionLabel,
      AppCompatTextView thirdActionLabel, AppCompatTextView fourthActionLabel,
      AppCompatTextView fifthActionLabel, AppCompatTextView sixthActionLabel,
      AppCompatTextView seventhActionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.actionButton = actionButton;
    this.queryEditText = queryEditText;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.secondScrollView = secondScrollView;
    this.addTermLabel = addTermLabel;
    this.firstActionLabel = firstActionLabel;
    this.secondActionLabel = secondActionLabel;
    this.thirdActionLabel = thirdActionLabel;
    this.fourthActionLabel = fourthActionLabel;
    this.fifthActionLabel = fifthActionLabel;
    this.sixthActionLabel = sixthActionLabel;
    this.seventhActionLabel = seventhActionLabel;
  }

  /**
   * Implementations must assign viewModel so that getViewModel returns it.
   */
  public abstract void setViewModel(QueryCreationViewModel viewModel);

  public QueryCreationViewModel getViewModel() {
      return viewModel;
  }
}
