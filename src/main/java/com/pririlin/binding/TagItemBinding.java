/*
 * Declares a tag row's four views and the Tag and Group values that a subclass binds. The
 * constructor passes bindingComponent, root and localFieldCount to ViewDataBinding and keeps the
 * views as given. Only abstract setters are declared, with no getters, so the stored values are
 * read from subclasses or this package.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.data.domain.model.Tag;
import com.pririlin.subscription.Group;

/**
 * Base binding for one tag row, holding the bound views and the Tag and Group variables.
 */
public abstract class TagItemBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final AppCompatCheckedTextView checkBox;
    /**
     * This LinearLayout arrives as root2 and is separate from the root View handed to
     * ViewDataBinding.
     */
    public final LinearLayout root;
    public final AppCompatTextView title;

    /**
     * Stays null until a subclass's setTag stores a value.
     */
    protected Tag tag;

    protected Group group;

    protected TagItemBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppCompatImageView icon
            , final AppCompatCheckedTextView checkBox
            , final LinearLayout root2
            , final AppCompatTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.checkBox = checkBox;
        this.root = root2;
        this.title = title;
    }

    public abstract void setTag(final Tag tag);

    public abstract void setGroup(final Group group);

}
