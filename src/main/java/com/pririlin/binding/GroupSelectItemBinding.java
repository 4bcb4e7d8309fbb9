/*
 * Holds a group row's four views (a remove button, an icon, a title and a user-count text)
 * together with the group, selected and listener values that a subclass binds. The getters here
 * only return the stored fields. The abstract setters are where a subclass stores a value and
 * schedules a rebind. The constructor passes bindingComponent, root and localFieldCount to
 * ViewDataBinding and keeps the views exactly as given.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.subscription.Group;
import com.pririlin.ui.querycreation.ClickHandler;

public abstract class GroupSelectItemBinding extends ViewDataBinding {
    public final AppCompatImageButton removeButton;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;
    public final TextView tvGroupUsersCount;

    /**
     * These three variables are plain values, not observables. A change inside a Group is shown
     * only after setGroup is called again.
     */
    protected Group group;

    /**
     * Boxed, so it can be null as well as true or false; a subclass decides how null is shown.
     */
    protected Boolean selected;

    protected ClickHandler<Group> listener;

    protected GroupSelectItemBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppCompatImageButton removeButton
            , final AppCompatImageView icon
            , final AppCompatTextView title
            , final TextView count) {
        super(bindingComponent, root, localFieldCount);
        this.removeButton = removeButton;
        this.icon = icon;
        this.title = title;
        // The parameter named count is the one kept as tvGroupUsersCount.
        this.tvGroupUsersCount = count;
    }

    public abstract void setGroup(final Group group);

    public Group getGroup() {
        return group;
    }

    public abstract void setSelected(final Boolean selected);

    public Boolean getSelected() {
        return selected;
    }

    public abstract void setListener(final ClickHandler<Group> listener);

    public ClickHandler<Group> getListener() {
        return listener;
    }

}
