/*
 * Binds an InquiryCreationViewModel to the inquiry-creation layout by observing seven LiveData
 * values from the model and recording which ones changed in a bit set. On each binding pass it
 * writes only the affected texts, text color and image to the views. A change arriving through
 * onFieldChange or setViewModel sets a dirty bit and requests a rebind; executeBindings later
 * takes and clears the bits and recomputes just the values whose masks match. Clicks on four text
 * views are routed through ClickHandler into onClick, which calls the model, and edits in
 * titleInput are written back to the model's description LiveData.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;
import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.data.domain.model.City;
import com.pririlin.data.domain.model.Tag;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.subscription.Group;
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel;

public class InquiryCreationBindingImpl extends InquiryCreationBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id get the fixed slots 9 to 13 in the bindings array. Slots 0 to 8 are
        // filled from the layout's binding tags, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.tvGroupName, 9);
        sViewsWithIds.put(R.id.flVideoPreviewContainer, 10);
        sViewsWithIds.put(R.id.ivVideoPreview, 11);
        sViewsWithIds.put(R.id.ivDeleteVideo, 12);
        sViewsWithIds.put(R.id.btnPublish, 13);
    }
    /**
     * Created once in the constructor and attached during the first binding pass. Each
     * ClickHandler passes its number back to onClick as sourceId.
     */
    private final View.OnClickListener mCallbackThree;
    private final View.OnClickListener mCallbackFour;
    private final View.OnClickListener mCallbackOne;
    private final View.OnClickListener mCallbackTwo;

    /**
     * Holds one bit per source of change: 0x1 description counter, 0x2 description text, 0x4
     * loading, 0x8 selected location, 0x10 selected tag, 0x20 selected coordinates, 0x40 selected
     * group, 0x80 the view model itself, and 0x100 full invalidation. The -1 start value is
     * overwritten by invalidateAll in the constructor. Every access goes through
     * synchronized(this).
     */
    private long dirtyFlags = -1;
    public InquiryCreationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 14-slot array of views from the inflated root, and the private
        // constructor then hands those slots to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private InquiryCreationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData slots observed, matching cases 0 to 6 in onFieldChange.
        // Slot 1 is passed as the mediaIcon argument and slot 11 as the videoPreview argument.
        super(bindingComponent, root, 7
            ,(AppCompatButton) bindings[13]
            ,(EditText) bindings[3]
            ,(FrameLayout) bindings[10]
            ,(ImageView) bindings[12]
            ,(ImageView) bindings[1]
            ,(ImageView) bindings[11]
            ,(LinearLayout) bindings[0]
            ,(TextView) bindings[6]
            ,(AppCompatTextView) bindings[8]
            ,(TextView) bindings[9]
            ,(TextView) bindings[5]
            ,(TextView) bindings[4]
            ,(AppCompatTextView) bindings[7]
            ,(TextView) bindings[2]
        );
        // Clears the binding tags the layout left on the bound views. The root instead gets this
        // binding as its tag through setRootTag, so the binding can be found from the root.
        this.titleInput.setTag(null);
        this.videoPreview.setTag(null);
        this.rootLayout.setTag(null);
        this.addTagText.setTag(null);
        this.removeTagText.setTag(null);
        this.locationText.setTag(null);
        this.errorText.setTag(null);
        this.pinText.setTag(null);
        this.tagsHint.setTag(null);
        setRootTag(root);
        mCallbackThree = new ClickHandler(this, 3);
        mCallbackFour = new ClickHandler(this, 4);
        mCallbackOne = new ClickHandler(this, 1);
        mCallbackTwo = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits rather than ORing them in. Because 0x100 is part of every
                // mask in executeBindings, the next pass recomputes all values and also attaches
                // the listeners, which only this bit triggers.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a LiveData change that has not yet
            // been bound.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 is accepted. For any other id nothing is stored and false is
        // returned, so the caller can tell the variable was not handled.
        if (27 == variableId) {
            setViewModel((InquiryCreationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(InquiryCreationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 appears in every value mask but not in the listener block, which tests
            // 0x100 alone. A new model therefore refreshes all displayed values and re-registers
            // the LiveData observers without reattaching listeners.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // and each slot maps to one dirty bit. For example, a change in slot 2 (loading) sets 0x4,
        // so only the blocks masked with 0x184 rerun. Unknown slots return false and cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleLiveData((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleValue((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPlace((MutableLiveData<City>) object, fieldId);
            case 4 :
                return onChangeViewModelAddress((MutableLiveData<Tag>) object, fieldId);
            case 5 :
                return onChangeViewModelLatLng((MutableLiveData<LatLng>) object, fieldId);
            case 6 :
                return onChangeViewModelItem((MutableLiveData<Group>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleLiveData(LiveData<String> ViewModelTitleLiveData, int fieldId) {
        // fieldId 0 is what a LiveData change reports; other ids are ignored and return false. The
        // six handlers below follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleValue(MutableLiveData<String> ViewModelTitleValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlace(MutableLiveData<City> ViewModelPlace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(MutableLiveData<Tag> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLatLng(MutableLiveData<LatLng> ViewModelLatLng, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItem(MutableLiveData<Group> ViewModelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock. A change that arrives while views are being
        // updated then sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InquiryCreationViewModel viewModel = this.viewModel;
        String viewModelDescriptionCounterLiveValue;
        String viewModelSelectedLocationName;
        String viewModelTagText;
        String viewModelPinText;
        String viewModelItemImageUrl;
        int viewModelErrorTextColor;
        String viewModelTitleValue;
        boolean viewModelTagTextIsEmpty;
        // 0x1ff covers all nine source bits. When none of them is set, every value stays at its
        // default.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 is the description counter bit (0x1) plus the model bit (0x80) plus full
            // invalidation (0x100). Each block below uses the same pattern with its own source
            // bit.
            if ((dirtyFlags & 0x181L) != 0) {
                LiveData<String> viewModelDescriptionCounterLive;
                if (viewModel != null) {
                    viewModelDescriptionCounterLive = viewModel.getDescriptionCounterLive();
                } else {
                    viewModelDescriptionCounterLive = null;
                }
                // Registering slot 0 again on each pass moves the observer to whichever LiveData
                // the current model returns, and passing null stops observing.
                updateLiveDataRegistration(0, viewModelDescriptionCounterLive);
                if (viewModelDescriptionCounterLive != null) {
                    viewModelDescriptionCounterLiveValue = viewModelDescriptionCounterLive.getValue();
                } else {
                    viewModelDescriptionCounterLiveValue = null;
                }
            } else {
                viewModelDescriptionCounterLiveValue = null;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                MutableLiveData<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getDescriptionLiveData();
                } else {
                    viewModelTitle = null;
                }
                updateLiveDataRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleValue = viewModelTitle.getValue();
                } else {
                    viewModelTitleValue = null;
                }
            } else {
                viewModelTitleValue = null;
            }
            long loadingDirtyFlags = dirtyFlags & 0x184L;
            if (loadingDirtyFlags != 0) {
                LiveData<Boolean> viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                } else {
                    viewModelLoading = null;
                }
                updateLiveDataRegistration(2, viewModelLoading);
                // safeUnbox turns a missing model, LiveData or value into false, which counts as
                // not loading.
                boolean viewModelLoadingValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                if (loadingDirtyFlags != 0) {
                    dirtyFlags |= viewModelLoadingValue ? 0x400L : 0x200L;
                }
                int colorRes;
                // For example, loading true gives R.color.error_color on errorText, while false or
                // null gives R.color.query_creation_details_hint.
                if (viewModelLoadingValue) {
                    colorRes = R.color.error_color;
                } else {
                    colorRes = R.color.query_creation_details_hint;
                }
                // getColorFromResource resolves the color resource against errorText's context
                // into a color int.
                viewModelErrorTextColor = getColorFromResource(this.errorText, colorRes);
            } else {
                viewModelErrorTextColor = 0;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                MutableLiveData<City> viewModelSelectedLocation;
                if (viewModel != null) {
                    viewModelSelectedLocation = viewModel.getSelectedLocation();
                } else {
                    viewModelSelectedLocation = null;
                }
                updateLiveDataRegistration(3, viewModelSelectedLocation);
                City viewModelSelectedLocationValue;
                if (viewModelSelectedLocation != null) {
                    viewModelSelectedLocationValue = viewModelSelectedLocation.getValue();
                } else {
                    viewModelSelectedLocationValue = null;
                }
                // A missing model, an empty LiveData or a null City all leave the location name
                // null.
                if (viewModelSelectedLocationValue != null) {
                    viewModelSelectedLocationName = viewModelSelectedLocationValue.getName();
                } else {
                    viewModelSelectedLocationName = null;
                }
            } else {
                viewModelSelectedLocationName = null;
            }
            long tagDirtyFlags = dirtyFlags & 0x190L;
            if (tagDirtyFlags != 0) {
                MutableLiveData<Tag> viewModelSelectedTag;
                if (viewModel != null) {
                    viewModelSelectedTag = viewModel.getSelectedTag();
                } else {
                    viewModelSelectedTag = null;
                }
                updateLiveDataRegistration(4, viewModelSelectedTag);
                Tag viewModelSelectedTagValue;
                if (viewModelSelectedTag != null) {
                    viewModelSelectedTagValue = viewModelSelectedTag.getValue();
                } else {
                    viewModelSelectedTagValue = null;
                }
                if (viewModelSelectedTagValue != null) {
                    viewModelTagText = viewModelSelectedTagValue.getName();
                } else {
                    viewModelTagText = null;
                }
                // Only a null name counts as empty here, so a tag whose name is an empty string is
                // shown as it is.
                viewModelTagTextIsEmpty = viewModelTagText == null;
                if (tagDirtyFlags != 0) {
                    dirtyFlags |= viewModelTagTextIsEmpty ? 0x4000L : 0x2000L;
                }
            } else {
                viewModelTagText = null;
                viewModelTagTextIsEmpty = false;
            }
            long coordinatesDirtyFlags = dirtyFlags & 0x1a0L;
            if (coordinatesDirtyFlags != 0) {
                MutableLiveData<LatLng> viewModelSelectedCoordinates;
                if (viewModel != null) {
                    viewModelSelectedCoordinates = viewModel.getSelectedCoordinates();
                } else {
                    viewModelSelectedCoordinates = null;
                }
                updateLiveDataRegistration(5, viewModelSelectedCoordinates);
                // A null model, a null LiveData or a null LatLng all count as no pin set.
                boolean viewModelSelectedCoordinatesIsNull = (viewModelSelectedCoordinates != null ? viewModelSelectedCoordinates.getValue() : null) == null;
                if (coordinatesDirtyFlags != 0) {
                    dirtyFlags |= viewModelSelectedCoordinatesIsNull ? 0x1000L : 0x800L;
                }
                // For example, null coordinates show R.string.create_inquiry_map_pin, while any
                // LatLng shows R.string.create_inquiry_map_pin_set.
                viewModelPinText = pinText.getResources()
                        .getString(viewModelSelectedCoordinatesIsNull ? R.string.create_inquiry_map_pin : R.string.create_inquiry_map_pin_set);
            } else {
                viewModelPinText = null;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                MutableLiveData<Group> viewModelSelectedGroup;
                if (viewModel != null) {
                    viewModelSelectedGroup = viewModel.getSelectedGroup();
                } else {
                    viewModelSelectedGroup = null;
                }
                updateLiveDataRegistration(6, viewModelSelectedGroup);
                Group viewModelSelectedGroupValue;
                if (viewModelSelectedGroup != null) {
                    viewModelSelectedGroupValue = viewModelSelectedGroup.getValue();
                } else {
                    viewModelSelectedGroupValue = null;
                }
                if (viewModelSelectedGroupValue != null) {
                    // The selected group's icon URL is what BindingAdapters.loadImage receives
                    // below for the videoPreview field, which holds the view from slot 1.
                    viewModelItemImageUrl = viewModelSelectedGroupValue.getGroupIconUrl();
                } else {
                    viewModelItemImageUrl = null;
                }
            } else {
                viewModelItemImageUrl = null;
            }
        } else {
            viewModelItemImageUrl = null;
            viewModelDescriptionCounterLiveValue = null;
            viewModelTitleValue = null;
            viewModelPinText = null;
            viewModelTagText = null;
            viewModelSelectedLocationName = null;
            viewModelErrorTextColor = 0;
            viewModelTagTextIsEmpty = false;
        }
        // Uses the same 0x190 mask as tagDirtyFlags above, and this mask alone decides whether
        // tagsHint is written.
        long tagTextDirtyFlags = dirtyFlags & 0x190L;
        if (tagTextDirtyFlags != 0) {
            // For example, when no tag is selected the name stays null, so tagsHint shows
            // R.string.empty_tag_inquiry_creation.
            if (viewModelTagTextIsEmpty) {
                viewModelTagText = tagsHint.getResources().getString(R.string.empty_tag_inquiry_creation);
            }
        } else {
            viewModelTagText = null;
        }
        // Text typed by the user goes through descriptionWatcher into getDescriptionLiveData,
        // which sets bit 0x2 and comes back here as a setText with that same text.
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.titleInput, viewModelTitleValue);
        }
        // Only the full-invalidation bit attaches the watcher and click listeners, so they persist
        // across model changes. Both read this.viewModel at event time, so they always act on the
        // current model.
        if ((dirtyFlags & 0x100L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.titleInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    descriptionWatcher);
            this.addTagText.setOnClickListener(mCallbackTwo);
            this.removeTagText.setOnClickListener(mCallbackFour);
            this.locationText.setOnClickListener(mCallbackOne);
            this.pinText.setOnClickListener(mCallbackThree);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            BindingAdapters.loadImage(this.videoPreview, viewModelItemImageUrl);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.locationText, viewModelSelectedLocationName);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // errorText shows the description counter string, while its color comes separately
            // from the loading state below.
            TextViewBindingAdapter.setText(this.errorText, viewModelDescriptionCounterLiveValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.errorText.setTextColor(viewModelErrorTextColor);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.pinText, viewModelPinText);
        }
        if (tagTextDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.tagsHint, viewModelTagText);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        InquiryCreationViewModel viewModel = this.viewModel;

        switch(sourceId) {
            case 3: {
                if (viewModel != null) {
                    viewModel.openMapPicker();
                }
                break;
            }
            case 4: {
                if (viewModel != null) {
                    viewModel.openGallery();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.openDatePicker();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.openPeriodPicker();
                }
                break;
            }
        }
    }

    // Pushes the text typed into titleInput back into viewModel.title
    private InverseBindingListener descriptionWatcher = new InverseBindingListener(){
        @Override
        public void onChange() {
            // Reads the field's current text on each change. If the model or its LiveData is null,
            // the edit is dropped; otherwise setValue stores it, and text changes arrive on the
            // main thread that setValue requires.
            String callbackArg0 = TextViewBindingAdapter.getTextString(titleInput);
            InquiryCreationViewModel viewModel = InquiryCreationBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTitle = viewModel.getDescriptionLiveData();
                if (viewModelTitle != null) {
                    viewModelTitle.setValue(callbackArg0);
                }
            }
        }
    };
}
