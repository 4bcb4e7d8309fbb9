/*
 * Declares the view references of the query action sheet and the QueryDetailViewModel it shows,
 * for a concrete binding subclass to fill in. The subclass passes the inflated views through the
 * constructor and implements setItem. getViewModel and setViewModel are aliases: one reads the
 * item field, the other forwards to setItem. The base class never writes item itself, so
 * getViewModel returns null until a subclass's setItem stores it.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.querylist.adapter.QueryDetailViewModel;

/**
 * Base for the query action sheet binding: its views and the query view model it binds.
 */
public abstract class QueryActionsBaseBinding extends ViewDataBinding {
    public final AppCompatImageButton btnClose;
    public final View divider0;
    public final View divider00;
    public final View divider1;
    public final View divider3;
    public final View dividerUser;
    public final FrameLayout container;
    public final AppCompatTextView actions;
    public final AppCompatTextView deleteQuery;
    public final AppCompatTextView tvAuthor;
    public final AppCompatTextView tvDeleteQuery;
    public final LinearLayout follow;
    public final LinearLayout unfollow;
    public final AppCompatTextView tvReportFoulLanguage;
    public final AppCompatTextView tvReportScam;
    public final AppCompatTextView tvReportSpam;
    public final AppCompatTextView tvSendPrivateMsg;
    public final AppCompatTextView tvShareLink;
    public final AppCompatTextView tvSubscribe;
    public final AppCompatTextView map;
    public final AppCompatTextView tvTitle;
    protected QueryDetailViewModel item;

    /**
     * The parameter order differs from the field order: follow, unfollow, map and tvDeleteQuery
     * come before actions, and tvAuthor sits among the report views. A subclass must pass its
     * views in exactly this order, or the fields point at the wrong views.
     */
    protected QueryActionsBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageButton btnClose,
            View divider0, View divider00, View divider1, View divider3, View dividerUser, FrameLayout container,
            LinearLayout follow, LinearLayout unfollow, AppCompatTextView map, AppCompatTextView tvDeleteQuery,
            AppCompatTextView actions, AppCompatTextView deleteQuery, AppCompatTextView tvReportFoulLanguage,
            AppCompatTextView tvAuthor, AppCompatTextView tvReportScam, AppCompatTextView tvSendPrivateMsg,
            AppCompatTextView tvShareLink, AppCompatTextView tvReportSpam, AppCompatTextView tvSubscribe, AppCompatTextView tvTitle) {
        // localFieldCount goes to ViewDataBinding unchanged; it sizes the binding's table of
        // observed fields, so it must match what the subclass observes.
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.divider0 = divider0;
        this.divider00 = divider00;
        this.divider1 = divider1;
        this.divider3 = divider3;
        this.dividerUser = dividerUser;
        this.container = container;
        this.actions = actions;
        this.deleteQuery = deleteQuery;
        this.tvAuthor = tvAuthor;
        this.tvDeleteQuery = tvDeleteQuery;
        this.follow = follow;
        this.unfollow = unfollow;
        this.tvReportFoulLanguage = tvReportFoulLanguage;
        this.tvReportScam = tvReportScam;
        this.tvReportSpam = tvReportSpam;
        this.tvSendPrivateMsg = tvSendPrivateMsg;
        this.tvShareLink = tvShareLink;
        this.tvSubscribe = tvSubscribe;
        this.map = map;
        this.tvTitle = tvTitle;
    }

    public abstract void setItem(QueryDetailViewModel item);

    /** The sheet's callers name the item their view model. */
    public QueryDetailViewModel getViewModel() {
        return item;
    }

    /**
     * Lets callers that speak of a view model set the item; it goes through the subclass's
     * setItem, so both setters behave the same.
     */
    public void setViewModel(QueryDetailViewModel viewModel) {
        setItem(viewModel);
    }
}
