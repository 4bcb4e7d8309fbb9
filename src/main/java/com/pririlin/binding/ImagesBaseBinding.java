/*
 * Base for an image picker view that keeps the image list, a count text and the bound
 * ImagePickerContract. The constructor stores the two views. The view model changes only through
 * the abstract setter, which ImagesBinding implements to schedule a rebind, and getViewModel
 * returns the current value.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.imagechooser.ImagePickerContract;

public abstract class ImagesBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView imagesList;
    @NonNull
    public final AppCompatTextView countText;
    @Bindable
    protected ImagePickerContract mViewModel;

    protected ImagesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView imagesList, AppCompatTextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imagesList = imagesList;
        this.countText = countText;
    }

    public abstract void setViewModel(@Nullable ImagePickerContract ViewModel);

    public ImagePickerContract getViewModel() {
        return mViewModel;
    }
}
