/*
 * Declares the views and variables of a category row: an icon and a title view, plus a Category
 * item and a parent Category for subclasses to fill. Only the item has an abstract setter and a
 * getter.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.Category;

public abstract class CategoryItemBinding extends ViewDataBinding {

    public final AppCompatImageView ivCategoryIcon;
    public final AppCompatTextView titleView;


    // variables
    protected Category mItem;
    /**
     * No setter or getter for this field is declared here.
     */
    protected Category mParentItem;

    protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivCategoryIcon
        , AppCompatTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCategoryIcon = ivCategoryIcon;
        this.titleView = titleView;
    }


    public abstract void setItem(com.pririlin.data.domain.model.Category Item);

    public com.pririlin.data.domain.model.Category getItem() {
        return mItem;
    }

}
