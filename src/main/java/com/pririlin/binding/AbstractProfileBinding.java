/*
 * Base for the profile screen binding: the constructor stores sixteen view references passed by a
 * subclass, and the bound profile view model is kept in mProfile and replaced only through the
 * abstract setProfile. Every view field is public and final and is fixed at construction, so the
 * view tree cannot be swapped once the binding exists. The subclass decides which of these views
 * get data or listeners and which are only exposed to callers.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.profile.ProfileViewModel;

public abstract class AbstractProfileBinding extends ViewDataBinding {
    public final Barrier barrierAvatar;
    public final ConstraintLayout profileLayout;
    public final FrameLayout frameLayout;
    public final Guideline glSettingsEnd;
    public final Guideline glSettingsStart;
    public final ImageView icReferral;
    public final AppCompatImageView avatarImage;
    public final ImageView coinIcon;
    public final TextView coinCount;
    public final TextView coinTitle;
    public final AppCompatTextView daysCountText;
    public final AppCompatTextView actionText;
    public final AppCompatTextView cityText;
    public final AppCompatTextView nameText;
    public final TextView profileMenuText;
    public final AppCompatTextView ratingText;
    /**
     * Subclasses read this field on every bind and every click, so it can be null before
     * setProfile runs and must be handled that way.
     */
    protected ProfileViewModel mProfile;

    /**
     * Argument order must match the order a subclass passes views in. The two Guideline parameters
     * come end first and then start, so swapping them would attach each reference to the other
     * guideline.
     */
    protected AbstractProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierAvatar, ConstraintLayout profileLayout, FrameLayout frameLayout, Guideline glSettingsEnd, Guideline glSettingsStart, ImageView icReferral, AppCompatImageView avatarImage, ImageView coinIcon, TextView coinCount, TextView coinTitle, AppCompatTextView daysCountText, AppCompatTextView actionText, AppCompatTextView cityText, AppCompatTextView nameText, TextView profileMenuText, AppCompatTextView ratingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierAvatar = barrierAvatar;
        this.profileLayout = profileLayout;
        this.frameLayout = frameLayout;
        this.glSettingsEnd = glSettingsEnd;
        this.glSettingsStart = glSettingsStart;
        this.icReferral = icReferral;
        this.avatarImage = avatarImage;
        this.coinIcon = coinIcon;
        this.coinCount = coinCount;
        this.coinTitle = coinTitle;
        this.daysCountText = daysCountText;
        this.actionText = actionText;
        this.cityText = cityText;
        this.nameText = nameText;
        this.profileMenuText = profileMenuText;
        this.ratingText = ratingText;
    }

    /**
     * Replaces the bound view model; the shown implementation stores it, marks it dirty and defers
     * view updates to the next rebind.
     */
    public abstract void setProfile(ProfileViewModel profile);
}
