/*
 * Binds a group row. Each of the three setters stores a value, sets a dirty bit under a lock and
 * requests a rebind. executeBindings later clears the bits and writes only the views whose inputs
 * changed. The constructor maps the views from the layout, clears their tags and calls
 * invalidateAll, so the first pass sets the title, icon, remove-button visibility and row click
 * listener. A click on the row comes back through onClick, which hands the current group to the
 * current listener.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.subscription.Group;

/**
 * Binds a Group row. The bits in dirtyFlags are group 0x1, selected 0x2, listener 0x4 and full
 * rebind 0x8.
 */
public class GroupSelectItemBindingImpl extends GroupSelectItemBinding implements
        ClickHandler.Listener {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The count view is found by its id and stored in slot 4 of the mapped array; the other
        // views are found by their binding tags.
        sViewsWithIds.put(R.id.tvGroupUsersCount, 4);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener itemClickListener;
    // one bit per variable that still has to be bound
    private long dirtyFlags = -1;

    public GroupSelectItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 5 is the slot count of the mapped array: 0 root layout, 1 icon, 2 remove button, 3
        // title, 4 count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GroupSelectItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
                                       final Object[] objects) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0, (AppCompatImageButton) objects[2]
                , (AppCompatImageView) objects[1]
                , (AppCompatTextView) objects[3]
                , (TextView) objects[4]);

        // Tags used to find the views are cleared once mapping is done; the count view was found
        // by id and keeps its tag.
        this.removeButton.setTag(null);
        this.icon.setTag(null);

        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);

        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);

        // listeners
        this.itemClickListener = new ClickHandler(this, 1);

        // Marks everything dirty so the first executeBindings sets every view and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 rather than ORing is enough because every mask tested in executeBindings
            // (0x9, 0xA and 0x8) contains the full-rebind bit.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No child bindings are involved, so any set bit alone decides whether work is
            // pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Ids 12, 22 and 3 are the ones the setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type fails the cast.
        if (12 == variableId) {
            setGroup((Group) variable);
        } else if (22 == variableId) {
            setSelected((Boolean) variable);
        } else if (3 == variableId) {
            setListener((com.pririlin.ui.querycreation.ClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroup(final Group group) {
        // The field is stored before the flag is set, so the pass that the flag triggers reads the
        // new value.
        this.group = group;
        synchronized (this) {
            // ORing keeps bits already pending from the other setters.
            dirtyFlags = dirtyFlags | 1L;
        }
        notifyPropertyChanged(12);
        // requestRebind schedules executeBindings rather than running it here, so several setters
        // called together are bound in one pass.
        super.requestRebind();
    }

    @Override
    public void setSelected(final Boolean selected) {
        // Same store, flag, notify and rebind order as setGroup, with bit 0x2.
        this.selected = selected;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setListener(final com.pririlin.ui.querycreation.ClickHandler<Group> listener) {
        // Same order again with bit 0x4. onClick reads the field directly, so a new listener takes
        // effect on the next click even before rebinding.
        this.listener = listener;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear in one locked step, so a setter called during the pass sets fresh
        // bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Group group = this.group;
        final Boolean selected = this.selected;
        final com.pririlin.ui.querycreation.ClickHandler<Group> listener = this.listener;
        String groupItemGroupImage = null;
        int androidxDatabindingViewDataBindingSafeUnboxSelectedInt1 = 0;
        String groupItemTitle = null;
        // 0x9 is the group bit plus the full-rebind bit. A null group leaves image URL and title
        // null, so both views are set to null.
        if ((dirtyFlags & 0x9L) != 0) {
            if (group != null) {
                groupItemGroupImage = group.getGroupIconUrl();
                groupItemTitle = group.getName();
            }
        }
        // 0xA is the selected bit plus the full-rebind bit.
        final long androidxDatabindingViewDataBindingSafeUnboxSelectedInt0 = dirtyFlags & 0xAL;
        if (androidxDatabindingViewDataBindingSafeUnboxSelectedInt0 != 0) {
            // A null selected unboxes to false.
            final boolean selected2 = safeUnbox(selected);
            if (androidxDatabindingViewDataBindingSafeUnboxSelectedInt0 != 0) {
                dirtyFlags = dirtyFlags | (selected2 ? 32L : 16L);
            }
            // true gives 0 (View.VISIBLE) and false or null gives 8 (View.GONE), so the remove
            // button shows only on selected rows.
            if (selected2) {
                androidxDatabindingViewDataBindingSafeUnboxSelectedInt1 = 0;
            } else {
                androidxDatabindingViewDataBindingSafeUnboxSelectedInt1 = 8;
            }
        }
        if ((dirtyFlags & 0xAL) != 0) {
            // Written only under the same 0xA mask that computed the value, so a group-only change
            // does not reset the button to the default 0, which would make it visible.
            this.removeButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxSelectedInt1);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            BindingAdapters.loadImage(this.icon, groupItemGroupImage);
            TextViewBindingAdapter.setText(this.title, groupItemTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The same handler object is kept for the binding's lifetime, so attaching it once on
            // a full rebind is enough.
            this.rootLayout.setOnClickListener(this.itemClickListener);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg0) {
        // Reads the fields at click time, so the latest setGroup and setListener values apply even
        // while a rebind is pending. sourceId is not checked, as only one handler exists.
        final Group group = this.group;
        final com.pririlin.ui.querycreation.ClickHandler<Group> listener = this.listener;
        final boolean listenerNotNull4 = listener != null;
        // A null listener makes the click a no-op; a null group is passed on as is.
        if (listenerNotNull4) {
            listener.onResult(group);
        }
    }

}
