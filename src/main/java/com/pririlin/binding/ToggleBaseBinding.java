/*
 * Declares the button, image and icon of a toggle row and its two variables, a FilterTagGroup
 * subscription and a Boolean favorite. Unlike the other bases it has no abstract setters;
 * ToggleBinding adds its own public setters for both.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.subscription.FilterTagGroup;

public abstract class ToggleBaseBinding extends ViewDataBinding {

    // variables
    protected Boolean favorite;
    protected FilterTagGroup subscription;

    public final AppCompatImageButton button;
    public final AppCompatImageView image;
    public final AppCompatImageView icon;

    protected ToggleBaseBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatImageButton button
        , AppCompatImageView image
        , AppCompatImageView icon
    ) { super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.image = image;
        this.icon = icon;
    }
}
