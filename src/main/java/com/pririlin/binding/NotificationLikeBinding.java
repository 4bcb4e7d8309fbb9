/*
 * Binds a Notification to a card through fields inherited from ArticleBinding. The sender's
 * subtitle goes to a rounded image loader for image, the tag's name to subtitle, the creation time
 * relative to now to date, and the sender's title to source. setArticle stores the notification in
 * the inherited article field, raises dirty bit 0 and asks for a rebind. executeBindings takes and
 * clears the bits under a lock and then writes the four views.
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
import com.pririlin.data.domain.model.Tag;
import com.pririlin.data.domain.model.UserInfo;
import com.pririlin.utils.AppUtilsKt;

import java.util.Date;

public class NotificationLikeBinding extends ArticleBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // The view with this id lands in slot 5 of the six-slot array. It is the second view
        // handed to the ArticleBinding constructor.
        NotificationLikeBinding.sViewsWithIds.put(R.id.tvNotificationLikeTitle, 5);
    }
    
    @NonNull
    private final CardView cardView;
    private long mDirtyFlags;
    
    public NotificationLikeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, NotificationLikeBinding.sIncludes, NotificationLikeBinding.sViewsWithIds));
    }
    
    private NotificationLikeBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Slot 0 is the card root. Slots 1 to 4 and the id-mapped slot 5 go to the superclass in
        // the order 1, 5, 4, 2, 3.
        super(bindingComponent, view, 0, (AppCompatImageView)array[1], (TextView)array[5], (TextView)array[4], (TextView)array[2], (TextView)array[3]);
        this.mDirtyFlags = -1L;
        this.image.setTag((Object)null);
        (this.cardView = (CardView)array[0]).setTag((Object)null);
        this.subtitle.setTag((Object)null);
        this.date.setTag((Object)null);
        this.source.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces any pending bit 0 with bit 1. Both bits trigger the same writes, so
            // the next pass still refreshes every view.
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
        // Only variable id 16 is accepted, and setArticle reports that same id. Any other id
        // leaves state unchanged and returns false.
        if (16 == n) {
            this.setArticle((Notification)o);
            b = true;
        }
        return b;
    }
    
    @Override
    public void setArticle(@Nullable final Notification article) {
        this.article = article;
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
            // Clearing inside the lock means a setArticle during binding raises a new bit and
            // another pass instead of being lost. For example, flags of 1 are copied, 1 & 3 is
            // nonzero, the views update, and hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
        }
        final Notification article = this.article;
        String avatar = null;
        String userName = null;
        String tagName = null;
        String formatTimeAgo = null;
        // bit 0: article changed, bit 1: full rebind
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            UserInfo user = null;
            Tag tag = null;
            Date date = null;
            if (article != null) {
                user = article.getSender();
                tag = article.getTag();
                date = article.getCreatedAt();
            }
            if (user != null) {
                avatar = user.getSubtitle();
                userName = user.getTitle();
            }
            // A notification without a tag leaves tagName null, and that null is then passed to
            // setText for subtitle.
            if (tag != null) {
                tagName = tag.getName();
            }
            // This is called with a null date when article is null. The output depends on the
            // current clock, so a later rebind can change it.
            formatTimeAgo = AppUtilsKt.formatTimeAgo(this.getRoot().getContext(), date, new java.util.Date());
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            BindingAdapters.loadRoundedImage(this.image, this.image.getResources().getDimension(R.dimen.space_default), avatar);
            TextViewBindingAdapter.setText(this.subtitle, tagName);
            TextViewBindingAdapter.setText(this.date, formatTimeAgo);
            TextViewBindingAdapter.setText(this.source, userName);
        }
    }
    
    @Override
    protected boolean onFieldChange(final int n, @Nullable final Object o, final int n2) {
        return false;
    }
}
