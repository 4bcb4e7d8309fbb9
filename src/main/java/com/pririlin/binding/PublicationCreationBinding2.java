/*
 * Binds a publication-creation layout in both directions. Two InverseBindingListeners copy text
 * typed into tagsInput and nameInput back into the nameData variable and into the view model's
 * publication-text LiveData. Setting a variable, or a value change in one of five observed
 * LiveData slots, ORs a bit into mDirtyFlags and schedules executeBindings. That method re-reads
 * only the affected LiveData and writes text, a resource string and a visibility into the views.
 * Five ClickHandler objects route clicks through onClick, where the source id picks the view-model
 * action; watchers and click listeners are attached only on the full pass that invalidateAll
 * triggers.
 */
package com.pririlin.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.data.domain.model.City;
import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.publications.creation.PublicationCreationViewModel;

import java.util.HashSet;

public class PublicationCreationBinding2 extends PublicationCreationBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Runs when tagsInput's text changes, through the watcher attached in executeBindings; it
     * writes into nameData, not into the view model, and does nothing while nameData is null.
     */
    private InverseBindingListener tagsInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String tagsInputGetText = TextViewBindingAdapter.getTextString(tagsInput);
            MutableLiveData<String> nameData = PublicationCreationBinding2.this.nameData;
            if ((nameData) != null) {
                nameData.setValue(tagsInputGetText);
            }
        }
    };
    /**
     * Two-way counterpart of the publication-text binding: typed text goes to
     * viewModel.getPublicationText(), and nothing happens while the view model or that LiveData is
     * null.
     */
    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameInputGetText = TextViewBindingAdapter.getTextString(nameInput);
            PublicationCreationViewModel viewModel = PublicationCreationBinding2.this.viewModel;
            if ((viewModel) != null) {
                MutableLiveData<String> publicationText = viewModel.getPublicationText();
                if ((publicationText) != null) {
                    publicationText.setValue(nameInputGetText);
                }
            }
        }
    };

    // 0x1 location, 0x2 nameData, 0x4 city, 0x8 tags, 0x10 publication text, 0x20 viewModel, 0x40 all
    private long mDirtyFlags = -1L;
    /**
     * Callback field names and source ids do not line up: mCallback2 carries id 5 and mCallback5
     * carries id 2, and onClick goes by the id.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;

    static {
        // Slots 9 and 10 are views found by id; slots 0 to 8 are found by their binding tags.
        viewIdMap.put(R.id.nsvDataContainer, 9);
        viewIdMap.put(R.id.btnPublish, 10);
    }

    public PublicationCreationBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }

    private PublicationCreationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed LiveData slots: 0 location, 1 nameData, 2 city, 3 image URLs, 4
        // publication text.
        super(bindingComponent, root, 5
                , (AutoCompleteTv) bindings[1]
                , (AppCompatButton) bindings[10]
                , (EditText) bindings[2]
                , (LinearLayout) bindings[0]
                , (NestedScrollView) bindings[9]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[7]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (TextView) bindings[6]
                , (AppCompatTextView) bindings[8]
        );
        this.tagsInput.setTag(null);
        this.nameInput.setTag(null);
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.titleText.setTag(null);
        this.addButton.setTag(null);
        this.cancelButton.setTag(null);
        this.counterText.setTag(null);
        this.saveButton.setTag(null);
        this.setRootTag(root);
        // Each handler pairs this listener with a source id that matches a case in onClick; they
        // are final and set here, before invalidateAll schedules the pass that installs them.
        mCallback2 = new ClickHandler(this, 5);
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback4 = new ClickHandler(this, 4);
        mCallback5 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is inside every mask in executeBindings, so the first pass writes all views and
            // attaches the watchers and click listeners.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 25 and 27 match the ids the two setters announce through notifyPropertyChanged; any
        // other id returns false.
        if (25 == variableId) {
            setNameData((MutableLiveData<String>) variable);
        } else if (27 == variableId) {
            setViewModel((PublicationCreationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNameData(MutableLiveData<String> nameData) {
        // nameData is itself the observed LiveData, so it is registered in slot 1 here, replacing
        // any previous one; the view model's LiveData are registered only in executeBindings.
        updateLiveDataRegistration(1, nameData);
        this.nameData = nameData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PublicationCreationViewModel viewModel) {
        // Only bit 0x20 is set; the masks 0x61, 0x64, 0x68 and 0x70 all include it, so every
        // view-model-driven view is re-read, while tagsInput (mask 0x42) is left alone.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so each case maps slot n
        // to dirty bit 1 << n; returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLocation((LiveData<LatLng>) object, fieldId);
            case 1 :
                return onChangeTitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCategory((LiveData<City>) object, fieldId);
            case 3 :
                return onChangeTags((LiveData<HashSet<java.lang.String>>) object, fieldId);
            case 4 :
                return onChangeDescription((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLocation(LiveData<LatLng> Location, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is nameData, so this sets the nameData bit 0x2.
     */
    private boolean onChangeTitle(MutableLiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategory(LiveData<City> category, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTags(LiveData<HashSet<java.lang.String>> tags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescription(MutableLiveData<java.lang.String> description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared together under the lock so that changes arriving mid-pass set new
            // bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.String> nameData = this.nameData;
        PublicationCreationViewModel viewModel = this.viewModel;
        // nameData is read only for its own bit or a full pass; a new view model does not touch
        // tagsInput.
        java.lang.String nameDataValue = ((dirtyFlags & 0x42L) != 0) && nameData != null ? nameData.getValue() : null;
        java.lang.String mapPinText;
        java.lang.String categoryProtocolsGetName;
        int tagsVisibility;
        java.lang.String buttonTextValue;

        // 0x7d is every bit except 0x2, so a nameData change alone skips all view-model reads.
        if (((dirtyFlags & 0x7dL) != 0)) {
            long locationFlags = dirtyFlags & 0x61L;
            if (locationFlags != 0) {
                LiveData<LatLng> location = viewModel != null ? viewModel.getSelectedLocation() : null;
                updateLiveDataRegistration(0, location);
                // True when the view model, the LiveData or its value is null; all three cases
                // show the unset pin text.
                boolean locationMissing = (location != null ? location.getValue() : null) == null;
                if (locationFlags != 0) {
                    dirtyFlags |= locationMissing ? 0x400L : 0x200L;
                }
                // The resources come from saveButton, the view that shows the resulting string.
                Resources resources = saveButton.getResources();
                mapPinText = resources.getString(locationMissing
                        ? R.string.create_inquiry_map_pin
                        : R.string.create_inquiry_map_pin_set);
            } else {
                mapPinText = null;
            }
            if (((dirtyFlags & 0x64L) != 0)) {
                LiveData<City> category = viewModel != null ? viewModel.getSelectedCity() : null;
                updateLiveDataRegistration(2, category);
                City categoryValue = category != null ? category.getValue() : null;
                categoryProtocolsGetName = categoryValue != null ? categoryValue.getName() : null;
            } else {
                categoryProtocolsGetName = null;
            }
            long tagsFlags = dirtyFlags & 0x68L;
            if (tagsFlags != 0) {
                // getImageUrls feeds slot 3, and its set decides recyclerView's visibility.
                LiveData<HashSet<java.lang.String>> tags = viewModel != null ? viewModel.getImageUrls() : null;
                updateLiveDataRegistration(3, tags);
                HashSet<java.lang.String> tagsValue = tags != null ? tags.getValue() : null;
                // A null set counts as not empty, so recyclerView stays visible until the set
                // exists and is empty. Example: a null value gives VISIBLE, an empty set gives
                // GONE, and a set with one URL gives VISIBLE.
                boolean tagsEmpty = tagsValue != null ? tagsValue.isEmpty() : false;
                if (tagsFlags != 0) {
                    dirtyFlags |= tagsEmpty ? 0x100L : 0x80L;
                }
                tagsVisibility = tagsEmpty ? View.GONE : View.VISIBLE;
            } else {
                // With mask 0x68 clear, this value is never applied to recyclerView.
                tagsVisibility = 0;
            }
            if (((dirtyFlags & 0x70L) != 0)) {
                MutableLiveData<java.lang.String> publicationText = viewModel != null ? viewModel.getPublicationText() : null;
                updateLiveDataRegistration(4, publicationText);
                // The same text also flows back from nameInput through
                // nameInputandroidTextAttrChanged, which makes nameInput two-way.
                buttonTextValue = publicationText != null ? publicationText.getValue() : null;
            } else {
                buttonTextValue = null;
            }
        } else {
            // These values reach no view: with no bit outside 0x2 set, every write below is masked
            // off except the 0x42 one, which uses nameDataValue.
            buttonTextValue = null;
            mapPinText = null;
            categoryProtocolsGetName = null;
            tagsVisibility = 0;
        }

        if (((dirtyFlags & 0x42L) != 0)) {
            TextViewBindingAdapter.setText(tagsInput, nameDataValue);
        }
        // Only a full pass sets 0x40, so watchers and click listeners are installed once rather
        // than on every rebind.
        if (((dirtyFlags & 0x40L) != 0)) {
            TextViewBindingAdapter.setTextWatcher(tagsInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, tagsInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(nameInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameInputandroidTextAttrChanged);
            // Resulting routes: titleText opens the tag picker, addButton picks an image,
            // cancelButton picks a video, counterText opens the city picker and saveButton opens
            // the location picker.
            this.titleText.setOnClickListener(mCallback4);
            this.addButton.setOnClickListener(mCallback1);
            this.cancelButton.setOnClickListener(mCallback5);
            this.counterText.setOnClickListener(mCallback3);
            this.saveButton.setOnClickListener(mCallback2);
        }
        if (((dirtyFlags & 0x70L) != 0)) {
            TextViewBindingAdapter.setText(nameInput, buttonTextValue);
        }
        if (((dirtyFlags & 0x68L) != 0)) {
            this.recyclerView.setVisibility(tagsVisibility);
        }
        if (((dirtyFlags & 0x64L) != 0)) {
            // counterText shows the selected city's name, or nothing when there is none.
            TextViewBindingAdapter.setText(this.counterText, categoryProtocolsGetName);
        }
        if (((dirtyFlags & 0x61L) != 0)) {
            // saveButton shows one of two pin strings, depending on whether a location is
            // selected.
            TextViewBindingAdapter.setText(this.saveButton, mapPinText);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        PublicationCreationViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        // Every case checks the view model first, so clicks before setViewModel do nothing;
        // unknown ids fall through with no action.
        switch(sourceId) {
            case 1: {
                 viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestImagePick();

                }
                break;
            }
            case 4: {
                 viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openTagPicker();

                }
                break;
            }
            case 2: {
                 viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.requestVideoPick();

                }
                break;
            }
            case 5: {
                 viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openLocationPicker();

                }
                break;
            }
            case 3: {
                 viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openCityPicker();

                }
                break;
            }
        }
    }
}
