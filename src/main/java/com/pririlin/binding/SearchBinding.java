/*
 * Holds the search header's views and three model variables for a binding subclass, which supplies
 * the views by position and implements the setters. Each getter returns whatever the subclass
 * setter last stored, so it is null until that model is set.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.search.DateFilterModel;
import com.pririlin.ui.search.SearchResultsViewModel;
import com.pririlin.ui.search.SearchViewModel2;

public abstract class SearchBinding extends ViewDataBinding {

    public final AutoCompleteTv searchInput;

    public final Barrier headerBarrier;

    /**
     * SearchBindingImpl passes its root view, bindings[0], here.
     */
    public final ConstraintLayout headerLayout;

    public final ConstraintLayout dateLayout;

    public final ConstraintLayout queriesLayout;

    /**
     * SearchBindingImpl fills this from the ivBackBtn id and never binds anything to it.
     */
    public final AppCompatImageView clearSearchButton;

    public final AppCompatImageView filterButton;

    public final AppCompatTextView dateText;

    public final RecyclerView queriesList;

    public final AppCompatTextView filterText;

    public final AppCompatTextView clearDateText;

    /**
     * Set through setSearchModel; SearchBindingImpl reads it to bind the text, city and category.
     */
    protected SearchViewModel2 searchModel;
    protected SearchResultsViewModel filterModel;
    protected DateFilterModel dateModel;

    /**
     * Arguments must come in this order, because the subclass passes views by position rather than
     * by name.
     */
    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AutoCompleteTv searchInput
        , Barrier headerBarrier
        , ConstraintLayout headerLayout
        , ConstraintLayout dateLayout
        , ConstraintLayout queriesLayout
        , AppCompatImageView clearSearchButton
        , AppCompatImageView filterButton
        , AppCompatTextView dateText
        , RecyclerView queriesList
        , AppCompatTextView filterText
        , AppCompatTextView clearDateText
    ) {
        // _localFieldCount is the number of LiveData slots the subclass observes;
        // SearchBindingImpl passes 5.
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.headerBarrier = headerBarrier;
        this.headerLayout = headerLayout;
        this.dateLayout = dateLayout;
        this.queriesLayout = queriesLayout;
        this.clearSearchButton = clearSearchButton;
        this.filterButton = filterButton;
        this.dateText = dateText;
        this.queriesList = queriesList;
        this.filterText = filterText;
        this.clearDateText = clearDateText;
    }
    /**
     * SearchBindingImpl's setters store the model, mark its dirty bit and request a rebind.
     */
    public abstract void setSearchModel(SearchViewModel2 searchModel);

    public SearchViewModel2 getSearchModel() {
        return searchModel;
    }
    public abstract void setFilterModel(SearchResultsViewModel filterModel);

    public SearchResultsViewModel getFilterModel() {
        return filterModel;
    }
    public abstract void setDateModel(DateFilterModel dateModel);

    public DateFilterModel getDateModel() {
        return dateModel;
    }
}
