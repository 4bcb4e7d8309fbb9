/*
 * Binds one tag row: a group supplies the icon URL, and a tag supplies the checked state and the
 * title text. setGroup sets dirty bit 0x1, setTag sets 0x2 and invalidateAll sets 0x4.
 * executeBindings redraws the icon when 0x1 or 0x4 is set, and redraws the check box and title
 * when 0x2 or 0x4 is set. The views and the group and tag fields belong to TagItemBinding, which
 * this class extends.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;

public class TagBinding extends TagItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public TagBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots, all from tagged views: 0 is the LinearLayout root, 1 the icon, 2 the title
        // and 3 the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatCheckedTextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (AppCompatTextView) bindings[2]
        );
        this.icon.setTag(null);
        this.checkBox.setTag(null);
        // Here root is the inherited layout field, not the constructor's root parameter.
        this.root.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 12 is the group variable id and 24 the tag id; any other id returns false.
        if (12 == variableId) {
            setGroup((com.pririlin.subscription.Group) variable);
        }
        else if (24 == variableId) {
            setTag((com.pririlin.data.domain.model.Tag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(com.pririlin.subscription.Group Group) {
        this.group = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setTag(com.pririlin.data.domain.model.Tag Tag) {
        this.tag = Tag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String groupName = null;
        com.pririlin.subscription.Group group = this.group;
        java.lang.String stringFormatTagNameTagTitle = null;
        boolean tagIsSelected = false;
        java.lang.Boolean tagIsSelected2 = null;
        com.pririlin.data.domain.model.Tag tag = this.tag;
        java.lang.String tagTitle = null;

        // 0x5 covers the group and full invalidate, so a tag-only change (0x2) skips this read and
        // the icon load.
        if ((dirtyFlags & 0x5L) != 0) {
            if (group != null) {
                groupName = group.getGroupIconUrl();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (tag != null) {
                // The selection is held as a Boolean so that a missing tag leaves it null;
                // safeUnbox then yields false and the box is shown unchecked.
                tagIsSelected2 = tag.isSelected();
                tagTitle = tag.getName();
            }
            tagIsSelected = ViewDataBinding.safeUnbox(tagIsSelected2);
            // The tag_name_format resource is applied even when the name is null.
            stringFormatTagNameTagTitle = String.format(title.getResources().getString(R.string.tag_name_format), tagTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.pririlin.binding2.BindingAdapters.loadImage(this.icon, groupName);
        }
        // Example: setTag alone leaves the flags at 0x2. 0x2 & 0x6 is nonzero, so the check box
        // and title update, while 0x2 & 0x5 is zero and the icon keeps its image.
        if ((dirtyFlags & 0x6L) != 0) {
            this.checkBox.setChecked(tagIsSelected);
            TextViewBindingAdapter.setText(this.title, stringFormatTagNameTagTitle);
        }
    }
}
