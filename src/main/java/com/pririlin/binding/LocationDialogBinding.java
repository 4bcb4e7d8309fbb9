/*
 * Binds a dialog layout to a QueryListItemViewModel. The constructor collects ten views from the
 * inflated tree, passes eight of them to the base class and keeps the root and title view here.
 * Setting the view model, or a value change in either of the two observed LiveData slots, ORs a
 * bit into mDirtyFlags and schedules a rebind. executeBindings then takes and clears the mask
 * under the lock and re-reads only the LiveData whose bits are set, moving each observer to the
 * current LiveData. It writes the selected city's name into the title view and hands the category
 * list to BindingAdapters.bindToAdapter for rvNewsFilter.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.R;
import com.pririlin.data.domain.model.Category;
import com.pririlin.data.domain.model.City;
import com.pririlin.ui.querylist.filterdialogs.QueryListItemViewModel;
import com.pririlin.binding2.BindingAdapters;

import java.util.List;

public class LocationDialogBinding extends LocationDialogBindingBase {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Filled once in the static block and shared by all instances; only mapBindings reads it.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Slot 0 of the bindings array; only its tag is cleared, and nothing is bound to it.
     */
    private final FrameLayout rootLayout;
    /**
     * Slot 1; receives the selected city's name in executeBindings.
     */
    private final TextView titleView;
    // 0x1 items, 0x2 selected category, 0x4 viewModel, 0x8 all
    private long mDirtyFlags = -1L;

    static {
        // The values are bindings[] indexes and must match the casts in the constructor. Slot 2,
        // rvNewsFilter, is a tagged view and is not listed here.
        viewIdMap.put(R.id.cvContent, 3);
        viewIdMap.put(R.id.tvDialogTitle, 4);
        viewIdMap.put(R.id.clLocationContent, 5);
        viewIdMap.put(R.id.ivCategoryIcon, 6);
        viewIdMap.put(R.id.cvLocation, 7);
        viewIdMap.put(R.id.btApply, 8);
        viewIdMap.put(R.id.btClose, 9);
    }

    /**
     * mapBindings walks root and fills a ten-element array with one slot per indexed view (0 to
     * 9), which the private constructor then casts.
     */
    public LocationDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }

    /**
     * The 2 passed up is the number of observed LiveData slots; it must cover ids 0 and 1, which
     * updateLiveDataRegistration and onFieldChange use.
     */
    private LocationDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (AppCompatButton) bindings[8]
                , (AppCompatImageButton) bindings[9]
                , (ConstraintLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[6]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[4]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag by which mapBindings found this view.
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.rvNewsFilter.setTag(null);
        this.setRootTag(root);
        // Comes last so every field is assigned before the first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: bit 0x8 falls inside both masks 0xd and 0xe, so this one
            // bit is enough to make executeBindings redo everything.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 28 is handled, the same id that setViewModel announces; any other id returns
        // false so the caller knows this binding has no such variable.
        if (28 == variableId) {
            setViewModel((QueryListItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(QueryListItemViewModel viewModel) {
        // No LiveData is registered here; the view model's LiveData are fetched and observed in
        // executeBindings, so a new view model only needs bit 0x4.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true tells the
        // framework that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItems((LiveData<List<Category>>) object, fieldId);
            case 1 :
                return onChangeSelectedCategory((MutableLiveData<City>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItems(LiveData<List<Category>> Items, int fieldId) {
        // fieldId 0 signals that the LiveData value changed; any other id is ignored and returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedCategory(MutableLiveData<City> SelectedCategory, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear in one locked step, so a change that arrives during binding sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QueryListItemViewModel viewModel = this.viewModel;
        java.lang.String selectedCategoryGetValueName = null;
        java.util.List<Category> itemsValue;

        if (((dirtyFlags & 0xfL) != 0)) {

                // 0xd covers items, viewModel and all, so a change in the selected city alone
                // (0x2) skips it. Example: dirtyFlags 0x2 gives 0x2 & 0xd = 0 here but 0x2 & 0xe =
                // 0x2 below, so only the title is rebound.
                if (((dirtyFlags & 0xdL) != 0)) {
                        LiveData<List<Category>> items;
                        if(viewModel != null) {
                            items = viewModel.getItems();
                        } else {
                            items = null;
                        }
                        // Moves the slot-0 observer to the current LiveData, or drops it when
                        // items is null, so a replaced view model stops triggering rebinds.
                        updateLiveDataRegistration(0, items);
                        if(items != null) {
                            itemsValue = items.getValue();
                        } else {
                            itemsValue = null;
                        }
                } else {
                    itemsValue = null;
                }
                if (((dirtyFlags & 0xeL) != 0)) {
                        MutableLiveData<City> selectedCategory;
                        if(viewModel != null) {
                            selectedCategory = viewModel.getSelectedCategory();
                        } else {
                            selectedCategory = null;
                        }
                        updateLiveDataRegistration(1, selectedCategory);
                        City selectedCategoryValue;
                        if(selectedCategory != null) {
                            selectedCategoryValue = selectedCategory.getValue();
                        } else {
                            selectedCategoryValue = null;
                        }
                        // With no city, or no view model, the name stays null and the title is set
                        // to null.
                        if (selectedCategoryValue != null) {
                            selectedCategoryGetValueName = selectedCategoryValue.getName();
                        }
                }
        } else {
            // Only keeps itemsValue definitely assigned; with no bits set, neither write below
            // runs.
            itemsValue = null;
        }

        // Uses the same mask as the block that computed the name, so a null here never comes from
        // a skipped read.
        if (((dirtyFlags & 0xeL) != 0)) {
            TextViewBindingAdapter.setText(this.titleView, selectedCategoryGetValueName);
        }
        if (((dirtyFlags & 0xdL) != 0)) {
            // itemsValue is null when the view model, its LiveData or the LiveData's value is
            // null.
            BindingAdapters.bindToAdapter(this.rvNewsFilter, itemsValue);
        }
    }
}
