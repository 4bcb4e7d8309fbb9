/*
 * Binds one QueryItem to a row with a button, an image and an icon. The icon loads the item's
 * group icon URL, the button is visible only while the item's getChecked2 flag is true, and the
 * image only while getChecked is true. Both flags are ObservableBooleans registered as local
 * fields 0 and 1, so flipping either one marks its own dirty bit and triggers a rebind without
 * setItem being called again. executeBindings takes and clears the pending bits under the lock and
 * touches only the views whose masks intersect them. A click on the icon calls refresh on the
 * current item.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.pririlin.binding2.BindingAdapters;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.subscription.Group;
import com.pririlin.conversation.filter.SubscriptionDetail;
import com.pririlin.ui.querylist.adapter2.QueryItem;

public class QueryDetailBinding extends QueryItemBinding3 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 means getChecked2 changed, 0x2 means getChecked changed, 0x4 a new item and 0x8 a
     * full invalidation. Higher bits are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback;

    public QueryDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are collected by tag: index 0 is the root layout, 1 the image, 2 the icon and
        // 3 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private QueryDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observable slots that updateRegistration fills in
        // executeBindings.
        super(bindingComponent, root, 2
            , (AppCompatImageButton) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.button.setTag(null);
        this.image.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone suffices because every mask used in executeBindings (0xc, 0xd, 0xe and
                // 0x8) includes it.
                mDirtyFlags = 0x8L;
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
        // Only id 28 is accepted and cast to QueryItem; other ids return false.
        if (28 == variableId) {
            setItem((QueryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(QueryItem item) {
        this.item = item;
        synchronized(this) {
            // 0x4 lies in masks 0xc, 0xd and 0xe. A new item therefore reloads the icon, re-reads
            // both flags and moves their observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the button flag and 1 for
        // the image flag. Returning true makes the base binding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemFlag(ObservableBoolean ItemFlag, int fieldId) {
        // Only field id 0 counts as a change; other ids return false and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemState(ObservableBoolean ItemState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        QueryItem item = this.item;
        // item.getImageVisible()
        ObservableBoolean itemItemState = null;
        // item.getDetail().getGroup().getIconUrl()
        String itemASubscriptionDetailsGroupReferenceC = null;
        int buttonVisibility = 0;
        int imageVisibility;

        // 0xf means anything at all is dirty; each view group below then checks its own narrower
        // mask.
        if ((dirtyFlags & 0xfL) != 0) {
            // The icon URL depends only on the item, so it is re-read for 0x4 or 0x8 but not when
            // just an observable flag fires.
            if ((dirtyFlags & 0xcL) != 0) {
                SubscriptionDetail itemA;
                if (item != null) {
                    itemA = item.getPayload();
                } else {
                    itemA = null;
                }
                Group itemAGroup;
                if (itemA != null) {
                    itemAGroup = itemA.getGroup();
                } else {
                    itemAGroup = null;
                }
                if (itemAGroup != null) {
                    itemASubscriptionDetailsGroupReferenceC = itemAGroup.getGroupIconUrl();
                } else {
                    itemASubscriptionDetailsGroupReferenceC = null;
                }
            } else {
                itemASubscriptionDetailsGroupReferenceC = null;
            }

            // 0xd combines the button flag, a new item and an invalidation. For example, a lone
            // getChecked2 toggle gives dirtyFlags 0x1, which passes here but fails 0xc and 0xe, so
            // only the button's visibility is updated.
            long buttonFlags = dirtyFlags & 0xdL;
            int itemButtonVisibility;
            if (buttonFlags != 0) {
                ObservableBoolean itemItemFlag;
                if (item != null) {
                    itemItemFlag = item.getChecked2();
                } else {
                    itemItemFlag = null;
                }
                // Re-registering on every pass moves the observer to the current item's flag;
                // passing null for a missing item drops the previous observer.
                updateRegistration(0, itemItemFlag);
                boolean actionVisible;
                if (itemItemFlag != null) {
                    actionVisible = itemItemFlag.get();
                } else {
                    actionVisible = false;
                }
                if (buttonFlags != 0) {
                    if (actionVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // False, including a missing item or flag, maps to GONE, so the button takes no
                // layout space rather than merely being invisible.
                if (!actionVisible) {
                    itemButtonVisibility = View.GONE;
                } else {
                    itemButtonVisibility = View.VISIBLE;
                }
            } else {
                itemButtonVisibility = 0;
            }

            long imageFlags = dirtyFlags & 0xeL;
            if (imageFlags != 0) {
                if (item != null) {
                    itemItemState = item.getChecked();
                }
                // Slot 1 tracks getChecked the same way slot 0 tracks getChecked2.
                updateRegistration(1, itemItemState);
                boolean imageVisible;
                if (itemItemState != null) {
                    imageVisible = itemItemState.get();
                } else {
                    imageVisible = false;
                }
                if (imageFlags != 0) {
                    if (imageVisible) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if (!imageVisible) {
                    imageVisibility = View.GONE;
                } else {
                    imageVisibility = View.VISIBLE;
                }
                // buttonVisibility is copied in both branches so its value survives whether or not
                // the image part ran.
                buttonVisibility = itemButtonVisibility;
            } else {
                buttonVisibility = itemButtonVisibility;
                imageVisibility = 0;
            }
        } else {
            imageVisibility = 0;
        }

        // Each setter runs only when its mask intersects the pending bits, so the zero defaults
        // from skipped branches never reach a view.
        if ((dirtyFlags & 0xdL) != 0) {
            this.button.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.image.setVisibility(imageVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full invalidation; the listener reads this.item at click time, so
            // a new item needs no re-wiring.
            this.icon.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null URL, from a missing item, payload or group, is still passed to loadImage.
            BindingAdapters.loadImage(this.icon, itemASubscriptionDetailsGroupReferenceC);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        QueryItem item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;

        itemJavaLangObjectNull = (item) != (null);
        // A click while no item is set does nothing.
        if (itemJavaLangObjectNull) {
            item.refresh();
        }
    }
}
