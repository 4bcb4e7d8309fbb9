/*
 * Holds the four views of a compact like-notification row as public final references, plus the
 * Notification being shown, which stays protected for subclasses. The ViewDataBinding superclass
 * gets the binding component, the root view and the count of observed fields.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.Notification;

public abstract class CompactNotificationLikeBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView likeIcon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView userName;
    /**
     * Null until a subclass setter assigns it. CompactNotificationLikeBinding reads it again on
     * each binding pass.
     */
    @Nullable
    protected Notification notification;
    
    protected CompactNotificationLikeBaseBinding(final Object o, final View view, final int n, final AppCompatImageView likeIcon, final TextView title, final TextView date, final TextView userName) {
        super(o, view, n);
        this.likeIcon = likeIcon;
        this.title = title;
        this.date = date;
        this.userName = userName;
    }
}
