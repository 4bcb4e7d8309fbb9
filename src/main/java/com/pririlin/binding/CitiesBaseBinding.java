/*
 * Holds typed references to the views of a city search screen (an apply and a close button, a
 * search field, a list, a title and two containers) plus the bound SearchViewModel. The
 * constructor passes the binding component, root and observed-field count up to ViewDataBinding
 * and then stores the views it is handed. Finding the views and deciding what to bind is left to a
 * subclass such as CitiesBinding.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.querylist.feed.SearchViewModel;

public abstract class CitiesBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton applyButton;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final ConstraintLayout listContainer;
    @NonNull
    public final AppCompatEditText searchField;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final RecyclerView citiesList;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * No setter or getter is declared here; CitiesBinding.setViewModel writes this field and its
     * text callback reads it.
     */
    @Bindable
    protected SearchViewModel mViewModel;

    protected CitiesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton applyButton, AppCompatImageButton closeButton,
            ConstraintLayout listContainer, AppCompatEditText searchField,
            ConstraintLayout rootContainer, RecyclerView citiesList, AppCompatTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyButton = applyButton;
        this.closeButton = closeButton;
        this.listContainer = listContainer;
        this.searchField = searchField;
        this.rootContainer = rootContainer;
        this.citiesList = citiesList;
        this.titleText = titleText;
    }

}
