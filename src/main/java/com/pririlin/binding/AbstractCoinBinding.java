/*
 * Base for a binding that shows one chat message as a coin row: it keeps the icon and title views
 * passed in by a subclass constructor, plus the message those views are drawn from.
 */
package com.pririlin.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.ChatMessage;

public abstract class AbstractCoinBinding extends ViewDataBinding {
    public final AppCompatImageView coinIcon;
    public final AppCompatTextView coinTitle;
    protected ChatMessage mCoin;

    protected AbstractCoinBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView coinIcon, AppCompatTextView coinTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coinIcon = coinIcon;
        this.coinTitle = coinTitle;
    }
}
