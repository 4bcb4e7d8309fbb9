/*
 * Binds a purchases layout that embeds a counter layout as an included binding, costBinding, and
 * passes an Integer selection to it as the counter's count. The included binding follows this
 * binding's refresh cycle: invalidateAll, hasPendingBindings and setLifecycleOwner all pass on to
 * it, and each pass ends by running its bindings. Bit 0x2 marks a new selection, 0x4 a full
 * refresh and 0x1 a change reported by the included binding.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.R;

public class PurchasesBindingImpl extends ContentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table has 7 slots, like the bindings array; slot 1, mboundView1, holds one
        // included layout tagged layout_coin_descr, whose binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1
            , new String[] {"layout_coin_descr"}
            , new int[] {2}
            , new int[] {R.layout.layout_coin_descr});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 come from these ids; slot 0 is the root and slot 1 the container of the
        // include.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.ivHeader, 4);
        sViewsWithIds.put(R.id.rvPurchases, 5);
        sViewsWithIds.put(R.id.flProgressBarContainer, 6);
    }
    // views
    private final LinearLayout mRootLayout;
    private final LinearLayout mboundView1;

    public PurchasesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PurchasesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: local field 0, which onFieldChange treats as the
        // included counter binding.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[6]
            , (ImageView) bindings[4]
            , (AbstractCounterBinding) bindings[2]
            , (RecyclerView) bindings[5]
            , (Toolbar) bindings[3]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so a full refresh also redraws the counter.
        costBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, since it runs at the end of
        // this binding's pass.
        if (costBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    // call if something changed for some id
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            // Only variable id 7 is accepted; a value that is not an Integer fails the cast.
            setSelection((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setSelection(Integer Selection) {
        this.selection = Selection;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the included binding observe its LiveData against the same
        // lifecycle.
        this.costBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCostBinding((AbstractCounterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCostBinding(AbstractCounterBinding CostBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x1 is in neither the 0x6 nor the 0x4 mask, so a pass caused only by the
                    // included binding just runs executeBindingsOn(costBinding).
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        int costBindingCount = 0;
        java.lang.Integer selection = this.selection;

        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setSelection(3) sets 0x2, so the count becomes 3; setSelection(null)
            // unboxes to 0.
            costBindingCount = safeUnbox(selection);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.costBinding.setCount(costBindingCount);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Format and label are fixed strings, so they are set only on a full refresh.
            this.costBinding.setFormat(getRoot().getResources().getString(R.string.create_chat_cost_text));
            this.costBinding.setLabel(getRoot().getResources().getString(R.string.create_chat_cost_description));
        }
        // Runs the included binding's pending work now, after its count, format and label were
        // updated, so it binds in the same pass.
        executeBindingsOn(costBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
