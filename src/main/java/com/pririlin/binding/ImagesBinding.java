/*
 * Shows how many images are chosen out of an allowed maximum by formatting a string resource with
 * the size of the view model's selected-images set and its maximum count. Besides the view model
 * setter and invalidateAll, the binding observes the selected-images LiveData in local field slot
 * 0, so a change to that set marks bit 0x1 and schedules a rebind. In mDirtyFlags, 0x1 means a
 * changed set, 0x2 a new view model and 0x4 a full refresh. Any of them recomputes and sets the
 * text.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.imagechooser.ImagePickerContract;

public class ImagesBinding extends ImagesBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvImagesList, 2);
    }

    private long mDirtyFlags = -1L;

    public ImagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ImagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, which updateLiveDataRegistration(0, ...) uses
        // for the selected-images LiveData.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // The root layout is not passed to the base class, so this subclass keeps it and clears
        // its tag itself.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private final LinearLayout rootLayout;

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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only one variable ID is accepted; 13 matches the ID that setViewModel announces.
        if (13 == variableId) {
            setViewModel((ImagePickerContract) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ImagePickerContract ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; changes reported for any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((androidx.lifecycle.LiveData<java.util.HashSet<java.lang.String>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.LiveData<java.util.HashSet<java.lang.String>> LiveData, int fieldId) {
        // Only fieldId 0 marks the set as changed and returns true, which lets ViewDataBinding
        // request a rebind; other field IDs report false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
            // field component com.pririlin.imagechooser.ImagePickerContract
            ImagePickerContract component = mViewModel;
            // field component.getSelectedImages()
            androidx.lifecycle.LiveData<java.util.HashSet<java.lang.String>> componentLiveData = null;
            // component.getSelectedImages().value
            java.util.HashSet<java.lang.String> componentLiveDataValue = null;
            // component.getMaxImageCount()
            int componentMaxImageCount = 0;
            // formatted "selected of maximum" image count text
            java.lang.String stringUtilsGetStringFormatContextCountTextGetResourcesIdConvertersConvertIntToString = null;
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null view model, both values stay at their defaults: no LiveData and a
            // maximum of 0.
            if(component != null) {
                // read component.getMaxImageCount()
                componentMaxImageCount = component.getMaxImageCount();
                // read component.getSelectedImages()
                componentLiveData = component.getSelectedImages();
            }



            // Called even with null, so that the observer moves from an old view model's LiveData
            // to the new one, or is dropped when there is none.
            updateLiveDataRegistration(0, componentLiveData);

            if ((dirtyFlags & 0x7L) != 0) {



                    if(componentLiveData != null) {
                        // read component.getSelectedImages().value
                        componentLiveDataValue = componentLiveData.getValue();
                    }



                    // A missing set counts as zero selected. For example, a set of 3 entries with
                    // a maximum of 5 formats the resource with the arguments 3 and 5, in that
                    // order.
                    int selectedImageCount = componentLiveDataValue != null ? componentLiveDataValue.size() : 0;
                stringUtilsGetStringFormatContextCountTextGetResourcesIdConvertersConvertIntToString = java.lang.String.format(countText.getResources().getString(R.string.query_creation_choose_image_count), selectedImageCount, componentMaxImageCount);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.countText, stringUtilsGetStringFormatContextCountTextGetResourcesIdConvertersConvertIntToString);
        }
    }
}
