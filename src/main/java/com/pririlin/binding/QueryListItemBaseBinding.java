/*
 * Declares the view references of a query list item card: icons, count and text views, a progress
 * bar, a divider and the QueryDetailViewModel it shows. A concrete subclass implements
 * setViewModel. getViewModel returns the protected viewModel field, which stays null until
 * something assigns it.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.querylist.adapter.QueryDetailViewModel;

public abstract class QueryListItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final AppCompatImageView avatarIcon;
    @NonNull
    public final AppCompatImageView shareIcon;
    @NonNull
    public final AppCompatImageView commentIcon;
    @NonNull
    public final AppCompatImageView moreIcon;
    @NonNull
    public final AppCompatImageView bookmarkIcon;
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView dateView;
    @NonNull
    public final AppCompatTextView likeCountView;
    @NonNull
    public final AppCompatTextView commentCountView;
    @NonNull
    public final AppCompatTextView shareCountView;
    @NonNull
    public final AppCompatTextView authorView;
    @NonNull
    public final TextView tvTagMoreQueries;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView footerView;
    @NonNull
    public final View divider;
    /**
     * Read by getViewModel. It is written only by subclasses, since this class never assigns it.
     */
    @Nullable
    protected QueryDetailViewModel viewModel;
    
    /**
     * After the first three arguments come seventeen views, each stored unchanged in its matching
     * public final field. Callers must keep this exact order, because several adjacent parameters
     * share the type AppCompatImageView or AppCompatTextView, so a swap would still compile.
     */
    protected QueryListItemBaseBinding(final Object o, final View view, final int n, final CardView cardView, final AppCompatImageView avatarIcon, final AppCompatImageView shareIcon, final AppCompatImageView commentIcon, final AppCompatImageView moreIcon, final AppCompatImageView bookmarkIcon, final ContentLoadingProgressBar progressBar, final AppCompatTextView titleView, final AppCompatTextView dateView, final AppCompatTextView likeCountView, final AppCompatTextView commentCountView, final AppCompatTextView shareCountView, final AppCompatTextView authorView, final TextView ratingView, final AppCompatTextView subtitleView, final AppCompatTextView footerView, final View divider) {
        super(o, view, n);
        this.cardView = cardView;
        this.avatarIcon = avatarIcon;
        this.shareIcon = shareIcon;
        this.commentIcon = commentIcon;
        this.moreIcon = moreIcon;
        this.bookmarkIcon = bookmarkIcon;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.dateView = dateView;
        this.likeCountView = likeCountView;
        this.commentCountView = commentCountView;
        this.shareCountView = shareCountView;
        this.authorView = authorView;
        // The ratingView parameter, the fourteenth view argument between authorView and
        // subtitleView, is stored as tvTagMoreQueries.
        this.tvTagMoreQueries = ratingView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
        this.divider = divider;
    }
    
    /**
     * This is the only abstract member. Unless an implementation assigns viewModel, getViewModel
     * keeps returning null.
     */
    public abstract void setViewModel(@Nullable final QueryDetailViewModel p0);

    public QueryDetailViewModel getViewModel() {
        return viewModel;
    }
}
