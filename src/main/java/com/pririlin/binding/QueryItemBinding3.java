/*
 * Declares the button, image and icon of a query row and the QueryItem bound to them.
 * QueryDetailBinding passes the views in this constructor's order and implements setItem to store
 * the item and request a rebind.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.querylist.adapter2.QueryItem;

public abstract class QueryItemBinding3 extends ViewDataBinding {

    // variables
    protected QueryItem item;

    public final AppCompatImageButton button;
    public final AppCompatImageView image;
    public final AppCompatImageView icon;

    protected QueryItemBinding3(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageButton button
        , AppCompatImageView image
        , AppCompatImageView icon
    ) { super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.image = image;
        this.icon = icon;
    }

    /**
     * getItem returns the field that implementations of this method write, which is null before
     * the first call.
     */
    public abstract void setItem(QueryItem item);

    public QueryItem getItem() {
        return item;
    }
}
