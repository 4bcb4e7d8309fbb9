/*
 * Holds typed references to the views of a login layout and the LoginViewModel they are bound to,
 * so callers reach the views through fields instead of lookups. A subclass resolves each view,
 * hands all of them to the constructor once, and implements setViewModel, which stores the model
 * in mViewModel for its binding pass to read.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.pririlin.ui.auth.authselection.LoginViewModel;

public abstract class AuthBinding extends ViewDataBinding {
    public final AppCompatImageView ivBackBtn;
    public final LoginButton btFacebook;
    public final AppCompatButton btEmail;
    public final AppCompatImageView ivGoogleIcon;
    public final AppCompatImageView ivHorDivider;
    public final TextView tvTitle;
    public final AppCompatTextView tvFbTitle;
    public final TextView tvTerms;
    public final TextView tvSubtitle;
    // variables
    protected LoginViewModel mViewModel;

    /**
     * Takes the root, the count of observed fields and every resolved view; each view is stored
     * once in a final field, so a field keeps pointing at the same view for the life of the
     * binding.
     */
    protected AuthBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView ivBackBtn, LoginButton btFacebook, AppCompatButton btEmail
            , AppCompatImageView ivGoogleIcon, AppCompatImageView ivHorDivider, TextView tvTitle
            , AppCompatTextView tvFbTitle, TextView tvTerms, TextView tvSubtitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivBackBtn = ivBackBtn;
        this.btFacebook = btFacebook;
        this.btEmail = btEmail;
        this.ivGoogleIcon = ivGoogleIcon;
        this.ivHorDivider = ivHorDivider;
        this.tvTitle = tvTitle;
        this.tvFbTitle = tvFbTitle;
        this.tvTerms = tvTerms;
        this.tvSubtitle = tvSubtitle;
    }
    /**
     * AuthBindingImpl stores the model and schedules a rebind; null is accepted there and leaves
     * the bound views disabled.
     */
    public abstract void setViewModel(LoginViewModel ViewModel);
}
