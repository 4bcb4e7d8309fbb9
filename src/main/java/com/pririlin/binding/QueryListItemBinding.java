/*
 * Binds a QueryListHeader to a row with an icon and a checkmark image. The checkmark shows the
 * header's icon resource, the icon is hidden unless the header's checked ObservableBoolean is
 * true, and tapping the checkmark calls refresh on the header. The checked flag is registered as
 * local field 0, so toggling it sets bit 0x1 and rebinds only the icon's visibility. Bits 0x2 and
 * 0x4 come from setHeader and invalidateAll and also reload the checkmark image.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.pririlin.binding2.BindingAdapters;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.querylist.adapter2.QueryListHeader;

public class QueryListItemBinding extends ItemQueryListHeaderBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 means the checked flag changed, 0x2 a new header and 0x4 a full invalidation; the
     * constructor's invalidateAll replaces the initial -1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback;

    public QueryListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three views: index 0 is the root layout, 1 the icon and 2 the checkmark.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private QueryListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, filled by updateRegistration(0, ...) with the header's checked
        // flag.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.icon.setTag(null);
        this.checkmark.setTag(null);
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
        // Only id 28 is accepted and cast to QueryListHeader; other ids return false.
        if (28 == variableId) {
            setHeader((QueryListHeader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(QueryListHeader Header) {
        this.header = Header;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemFlag(ObservableBoolean ItemFlag, int fieldId) {
        // Only field id 0 counts as a change and leads to a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        QueryListHeader header = this.header;
        ObservableBoolean headerItemFlag = null;
        // Starts at 0, the value of View.VISIBLE, so a checked header leaves the icon visible;
        // only an unchecked or missing flag switches it to GONE.
        int iconVisibility = 0;
        long headerFlags = dirtyFlags & 0x7L;
        int headerImageRes;
        if (headerFlags != 0) {
            // The icon resource is read only when the header changed or everything was
            // invalidated. For a lone 0x1 flag change it stays 0, but the 0x6 check below then
            // skips the checkmark, so that 0 is never applied.
            headerImageRes = (dirtyFlags & 0x6L) != 0 && header != null ? header.getIconRes() : 0;
            if (header != null) {
                headerItemFlag = header.getChecked();
            }
            // Re-registering on each pass follows the current header's flag; a null header passes
            // null and the previous observer is dropped.
            updateRegistration(0, headerItemFlag);
            boolean iconVisible;
            if (headerItemFlag != null) {
                iconVisible = headerItemFlag.get();
            } else {
                iconVisible = false;
            }
            if (headerFlags != 0) {
                if (iconVisible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if (!iconVisible) {
                iconVisibility = View.GONE;
            }
        } else {
            headerImageRes = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.checkmark.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A missing header sends 0 here, and what a 0 resource shows is left to
            // setImageResourceId.
            BindingAdapters.setImageResourceId(this.checkmark, Integer.valueOf(headerImageRes));
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        QueryListHeader header = this.header;
        // header != null
        boolean headerJavaLangObjectNull = false;

        headerJavaLangObjectNull = (header) != (null);
        // Taps while no header is set are ignored.
        if (headerJavaLangObjectNull) {
            header.refresh();
        }
    }
}
