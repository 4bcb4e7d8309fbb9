/*
 * Binds a Notification to a compact card. The sender's subtitle goes to a rounded image loader for
 * likeIcon, the sender's title fills userName, and the creation time, shown relative to now, fills
 * date. setNotification stores the object, raises a dirty bit and asks for a rebind.
 * executeBindings then takes and clears the bits under a lock and writes the views. title is found
 * here but never written.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.data.domain.model.Notification;
import com.pririlin.data.domain.model.UserInfo;
import com.pririlin.utils.AppUtilsKt;

import java.util.Date;

public class CompactNotificationLikeBinding extends CompactNotificationLikeBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings puts the view with this id into slot 4 of the five-slot array, and the
        // constructor passes that view on as title.
        CompactNotificationLikeBinding.sViewsWithIds.put(R.id.tvNotificationLikeTitle, 4);
    }
    
    @NonNull
    private final CardView cardView;
    private long mDirtyFlags;
    
    public CompactNotificationLikeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        // The five slots, indices 0 to 4, hold the card root, likeIcon, date, userName and title.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, CompactNotificationLikeBinding.sIncludes, CompactNotificationLikeBinding.sViewsWithIds));
    }
    
    private CompactNotificationLikeBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (AppCompatImageView)array[1], (TextView)array[4], (TextView)array[2], (TextView)array[3]);
        this.mDirtyFlags = -1L;
        // Tags are cleared on the card, likeIcon, date and userName. The tag on title, which is
        // found by id, is left alone.
        this.likeIcon.setTag((Object)null);
        (this.cardView = (CardView)array[0]).setTag((Object)null);
        this.date.setTag((Object)null);
        this.userName.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns bit 1 instead of OR-ing it in, so a pending bit 0 is dropped. Both bits
            // drive the same bindings, so no update is lost.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = false;
        // Only variable id 16 is accepted, the same id that setNotification reports through
        // notifyPropertyChanged. Any other id returns false.
        if (16 == n) {
            this.setNotification((Notification)o);
            b = true;
        }
        return b;
    }
    
    public void setNotification(@Nullable final Notification notification) {
        this.notification = notification;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Because the flags are cleared inside the lock, a setNotification that arrives during
            // binding raises a fresh bit and causes another pass. For example, flags of 1 are
            // copied, 1 & 3 is nonzero so the views update, and hasPendingBindings then returns
            // false.
            this.mDirtyFlags = 0L;
        }
        final Notification notification = this.notification;
        String avatar = null;
        String name = null;
        String formatTimeAgo = null;
        // bit 0: notification changed, bit 1: full rebind
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            UserInfo user = null;
            Date date = null;
            if (notification != null) {
                user = notification.getSender();
                date = notification.getCreatedAt();
            }
            if (user != null) {
                avatar = user.getSubtitle();
                name = user.getTitle();
            }
            // This runs even when there is no notification, and then it passes a null date. The
            // text depends on the current clock, so each rebind can change it.
            formatTimeAgo = AppUtilsKt.formatTimeAgo(this.getRoot().getContext(), date, new java.util.Date());
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            BindingAdapters.loadRoundedImage(this.likeIcon, this.likeIcon.getResources().getDimension(R.dimen.space_default), avatar);
            TextViewBindingAdapter.setText(this.date, formatTimeAgo);
            TextViewBindingAdapter.setText(this.userName, name);
        }
    }
    
    @Override
    protected boolean onFieldChange(final int n, @Nullable final Object o, final int n2) {
        return false;
    }
}
