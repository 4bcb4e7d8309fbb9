/*
 * Base for a profile header binding that keeps sixteen view references and the bound profile view
 * model. The constructor takes views under one set of parameter names and stores several of them
 * under other field names: avatarImage goes to avatar, actionText to editButton and ratingText to
 * likeButton. A subclass must therefore follow the parameter order, not the field names. The model
 * sits in the protected field profile and is replaced through the abstract setProfile.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.profile.ProfileViewModel;

public abstract class AbstractProfileHeaderBinding extends ViewDataBinding {
    public final Barrier barrierAvatar;
    public final ConstraintLayout profileLayout;
    public final Guideline glSettingsStart;
    public final Guideline glSettingsEnd;
    public final AppCompatImageView avatar;
    public final ImageView icReferral;
    public final ImageView coinIcon;
    public final TextView coinCount;
    public final TextView coinTitle;
    public final AppCompatTextView daysCountText;
    public final AppCompatTextView editButton;
    public final AppCompatTextView cityText;
    public final AppCompatTextView nameText;
    public final AppCompatTextView likeButton;
    public final TextView profileMenuText;
    public final AppCompatTextView inviteText;
    /**
     * Model field without the m prefix that the other bases use; subclasses read and write it
     * under this name.
     */
    protected ProfileViewModel profile;

    /**
     * Here the guidelines come start before end, the reverse of the profile binding's constructor,
     * so a subclass must pass them in this order.
     */
    protected AbstractProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierAvatar, ConstraintLayout profileLayout, Guideline glSettingsStart, Guideline glSettingsEnd, AppCompatImageView avatarImage, ImageView icReferral, ImageView coinIcon, TextView coinCount, TextView coinTitle, AppCompatTextView daysCountText, AppCompatTextView actionText, AppCompatTextView cityText, AppCompatTextView nameText, AppCompatTextView ratingText, TextView profileMenuText, AppCompatTextView inviteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierAvatar = barrierAvatar;
        this.profileLayout = profileLayout;
        this.glSettingsStart = glSettingsStart;
        this.glSettingsEnd = glSettingsEnd;
        this.avatar = avatarImage;
        this.icReferral = icReferral;
        this.coinIcon = coinIcon;
        this.coinCount = coinCount;
        this.coinTitle = coinTitle;
        this.daysCountText = daysCountText;
        this.editButton = actionText;
        this.cityText = cityText;
        this.nameText = nameText;
        this.likeButton = ratingText;
        this.profileMenuText = profileMenuText;
        this.inviteText = inviteText;
    }

    public abstract void setProfile(ProfileViewModel profile);
}
