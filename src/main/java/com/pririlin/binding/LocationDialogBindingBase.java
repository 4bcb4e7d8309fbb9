/*
 * Holds public final references to the dialog's views plus the protected view-model field. The
 * concrete binding casts entries of its mapped bindings array and passes them to this constructor,
 * and implements setViewModel to mark its dirty state and schedule a rebind.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.ui.querylist.filterdialogs.QueryListItemViewModel;

public abstract class LocationDialogBindingBase extends ViewDataBinding {

    public final AppCompatButton applyButton;
    public final AppCompatImageButton closeButton;
    public final ConstraintLayout locationContent;
    public final LinearLayout contentCard;
    public final FrameLayout locationCard;
    public final ImageView categoryIcon;
    public final RecyclerView rvNewsFilter;
    public final TextView dialogTitle;
    /**
     * Protected so the subclass can assign it in setViewModel and read it in executeBindings; it
     * is null until a view model is set.
     */
    protected QueryListItemViewModel viewModel;

    protected LocationDialogBindingBase(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton applyButton
            , AppCompatImageButton closeButton
            , ConstraintLayout locationContent
            , LinearLayout contentCard
            , FrameLayout locationCard
            , ImageView categoryIcon
            , RecyclerView rvNewsFilter
            , TextView dialogTitle
    ) {
        // localFieldCount fixes how many LiveData slots the framework can observe for this
        // binding.
        super(bindingComponent, root, localFieldCount);
        this.applyButton = applyButton;
        this.closeButton = closeButton;
        this.locationContent = locationContent;
        this.contentCard = contentCard;
        this.locationCard = locationCard;
        this.categoryIcon = categoryIcon;
        this.rvNewsFilter = rvNewsFilter;
        this.dialogTitle = dialogTitle;
    }

    public abstract void setViewModel(QueryListItemViewModel viewModel);

    /**
     * Returns whatever setViewModel stored last, or null before the first call.
     */
    public QueryListItemViewModel getViewModel() {
        return viewModel;
    }
}
