/*
 * Declares the views of a screen with a container, an image, a list, a toolbar and an included
 * counter layout. It also holds an Integer selection, which a subclass applies through
 * setSelection.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentBinding extends ViewDataBinding {

    // variables
    protected Integer selection;

    public final FrameLayout container;
    public final ImageView image;
    // includes
    public final AbstractCounterBinding costBinding;
    public final RecyclerView list;
    public final Toolbar toolbar;

    protected ContentBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout container
        , ImageView image
        , AbstractCounterBinding toolbarBinding
        , RecyclerView list
        , Toolbar toolbar
    ) { super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.image = image;
        this.costBinding = toolbarBinding;
        // Registers the included binding as contained by this one, so the data binding library
        // drives its pending bindings from this parent instead of independently. The costBinding
        // field and this registration use the same instance.
        setContainedBinding(toolbarBinding);
        this.list = list;
        this.toolbar = toolbar;
    }

    public abstract void setSelection(Integer selection);
}
