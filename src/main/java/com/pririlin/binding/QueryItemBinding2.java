/*
 * Declares the views of a selectable category row (a check box, a title and an icon) and the
 * QueryItemViewModel they show. Subclasses must implement setItem, and getItem returns the stored
 * mItem.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel;

public abstract class QueryItemBinding2 extends ViewDataBinding {

    public final com.google.android.material.checkbox.MaterialCheckBox checkBox;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final androidx.appcompat.widget.AppCompatImageView iconView;


    // variables
    protected QueryItemViewModel mItem;

    protected QueryItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.checkbox.MaterialCheckBox checkBox
        , androidx.appcompat.widget.AppCompatTextView titleView
        , androidx.appcompat.widget.AppCompatImageView iconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.iconView = iconView;
    }


    public com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel getItem() {
        return mItem;
    }

    public abstract void setItem(com.pririlin.ui.querylist.filter.categories.item.QueryItemViewModel Item);

}
