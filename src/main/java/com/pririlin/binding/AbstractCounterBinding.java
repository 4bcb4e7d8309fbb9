/*
 * Base for a counter row binding: it keeps an icon and two text views, plus three inputs that a
 * subclass turns into text: a format string, a label and a count. Each input is set through its
 * abstract setter.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractCounterBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView titleView;
    public final TextView valueView;
    protected String mFormat;
    protected String mLabel;
    /**
     * Count that the format string is applied to; it stays 0 until setCount runs.
     */
    protected int mCount;

    protected AbstractCounterBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView titleView, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    public abstract void setFormat(String format);

    public abstract void setLabel(String label);

    public abstract void setCount(int count);
}
