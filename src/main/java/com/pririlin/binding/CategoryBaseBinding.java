/*
 * Declares the view handles of a category card (an action button, an icon, an image and four text
 * views) and the ArticleViewModel they display. CategoryItemBinding2 is the concrete binding: its
 * constructor passes the views in the order taken here, and its setViewModel stores the model and
 * requests a rebind.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.notifications2.ArticleViewModel;

public abstract class CategoryBaseBinding extends ViewDataBinding {

    // variables
    protected ArticleViewModel viewModel;

    public final AppCompatImageButton button;
    public final AppCompatImageView icon;
    public final AppCompatImageView image;
    public final TextView title;
    public final TextView summary;
    public final TextView date;
    public final TextView source;

    protected CategoryBaseBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageButton button
        , AppCompatImageView icon
        , AppCompatImageView image
        , TextView title
        , TextView summary
        , TextView date
        , TextView source
    ) { super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.icon = icon;
        this.image = image;
        this.title = title;
        this.summary = summary;
        this.date = date;
        this.source = source;
    }

    public ArticleViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Implementations must store the model in viewModel, since getViewModel reads that field
     * directly.
     */
    public abstract void setViewModel(ArticleViewModel viewModel);
}
