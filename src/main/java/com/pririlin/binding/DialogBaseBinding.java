/*
 * Declares the views of a city picker dialog (buttons, search field, containers, list, title) and
 * two bindable variables: a CityListAdapter named step and a CityViewModel. The constructor stores
 * the views once. The two variables change only through the abstract setters, which a subclass
 * such as DialogBinding implements so that each change marks the binding dirty and schedules a
 * rebind. The getters just return the current field.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.auth.signup.city.CityListAdapter;
import com.pririlin.ui.auth.signup.city.CityViewModel;

public abstract class DialogBaseBinding extends ViewDataBinding {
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
    @Bindable
    protected CityListAdapter mStep;
    @Bindable
    protected CityViewModel mViewModel;

    protected DialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

    /**
     * DialogBinding's implementation records the change and requests a rebind; writing mStep
     * directly would leave the list showing the old adapter, because the adapter is rebound only
     * when its dirty bit is set.
     */
    public abstract void setStep(@Nullable CityListAdapter Step);

    public CityListAdapter getStep() {
        return mStep;
    }

    /**
     * Same pattern as setStep; in DialogBinding a null view model makes typing in the search field
     * do nothing.
     */
    public abstract void setViewModel(@Nullable CityViewModel ViewModel);

    public CityViewModel getViewModel() {
        return mViewModel;
    }
}
