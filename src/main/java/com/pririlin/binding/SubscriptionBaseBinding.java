/*
 * Declares the container, icon, image and title views of a subscription row and the
 * InquiryFilterGroup they show. SubscriptionItemBinding supplies the views in this constructor's
 * order and implements setItem.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.subscription.InquiryFilterGroup;

public abstract class SubscriptionBaseBinding extends ViewDataBinding {

    // variables
    protected InquiryFilterGroup item;

    public final FrameLayout container;
    public final AppCompatImageView icon;
    public final ImageView image;
    public final TextView title;

    protected SubscriptionBaseBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout container
        , AppCompatImageView icon
        , ImageView image
        , TextView title
    ) { super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.image = image;
        this.title = title;
    }

    /**
     * getItem returns what an implementation of this method last stored, or null before the first
     * call.
     */
    public abstract void setItem(InquiryFilterGroup item);

    public InquiryFilterGroup getItem() {
        return item;
    }
}
