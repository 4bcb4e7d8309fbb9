/*
 * Binds a counter row from three plain inputs: a format string, a label and an int count. Each
 * setter stores its value, sets its own dirty bit (format 0x1, label 0x2, count 0x4) and requests
 * a rebind; invalidateAll sets 0x8. executeBindings then formats the count with the format string
 * into titleView and puts the label into valueView. It touches each view only when one of that
 * view's inputs changed.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;

public class CounterBinding extends AbstractCounterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The icon has no binding expression, so it is found by view id into slot 3; slots 0 to 2
        // come from tagged views.
        sViewsWithIds.put(R.id.ivCoin, 3);
    }
    private final ConstraintLayout mContainer;
    private long mDirtyFlags = -1L;

    public CounterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CounterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        this.mContainer = (ConstraintLayout) bindings[0];
        this.mContainer.setTag(null);
        // Only the tagged views get their tags cleared; the icon, which was found by id, keeps its
        // tag.
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (6 == variableId) {
            setFormat((java.lang.String) variable);
        }
        else if (10 == variableId) {
            setLabel((java.lang.String) variable);
        }
        else if (5 == variableId) {
            // The count arrives boxed; a value that is not an Integer fails this cast with an
            // exception.
            setCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormat(String Format) {
        this.mFormat = Format;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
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
        java.lang.String format = this.mFormat;
        java.lang.String label = this.mLabel;
        int count = this.mCount;
        java.lang.String stringFormatFormatCount = null;

        // Mask 0xd covers format, count and full invalidate. Example: with format "%d",
        // setCount(3) after the first bind leaves the flags at 0x4, so titleView becomes "3".
        if ((dirtyFlags & 0xdL) != 0) {
            stringFormatFormatCount = String.format(format, count);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, stringFormatFormatCount);
        }
        // Mask 0xa covers only the label and full invalidate, so a format or count change never
        // rewrites valueView; for flags 0x4, 0x4 & 0xa is zero.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.valueView, label);
        }
    }
}
