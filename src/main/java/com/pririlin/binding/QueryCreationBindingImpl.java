/*
 * Binds the query-creation layout to a QueryCreationViewModel. Six LiveData values from the view
 * model fill labels, the query field and the icon, and decide whether the image list is shown.
 * Edits in the query field are written back into the description LiveData, and six clickable views
 * call picker, camera and submit methods. Each change only sets a bit in dirtyFlags and asks for a
 * rebind. executeBindings then takes and clears the bits in one locked step and refreshes only the
 * views whose bits are set; while the view model is null, nulls reach the views and clicks do
 * nothing.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.R;
import com.pririlin.binding2.BindingAdapters;
import com.pririlin.data.domain.model.City;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.subscription.Group;
import com.pririlin.ui.querycreation.QueryCreationViewModel;

import java.util.Calendar;
import java.util.HashSet;

public class QueryCreationBindingImpl extends QueryCreationBinding  implements ClickHandler.Listener {

    // Includes
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps three layout ids to binding slots 12, 13 and 14, so mapBindings also returns the header
     * barrier, the hint label and the outer scroll view. None of these three is read or written in
     * executeBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brHeader, 12);
        sViewsWithIds.put(R.id.tvQueryTextHint, 13);
        sViewsWithIds.put(R.id.svQueryText, 14);
    }

    // Inverse Binding Listeners
    private InverseBindingListener searchTextListener = new InverseBindingListener() {
        // Other half of the two-way query field: on each text change the current text is pushed
        // into getDescriptionLive(). With no view model, or a null LiveData, the edit is not
        // stored anywhere. It is attached only in the full-invalidation pass of executeBindings.
        @Override
        public void onChange() {
            // Read the current text of the field
            String searchText = TextViewBindingAdapter.getTextString(queryEditText);
            // Get reference to ViewModel
            QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
            if (viewModel != null) {
                // Get reference to LiveData value and set new searchText
                MutableLiveData<String> descriptionLive = viewModel.getDescriptionLive();
                if (descriptionLive != null) {
                    descriptionLive.setValue(searchText);
                }
            }
        }
    };

    // Pending binding flags
    private long dirtyFlags = -1L;

    /**
     * Each listener is built with a fixed number that matches a case in onClick. They are created
     * once in the constructor and attached only during a full-invalidation pass.
     */
    private final android.view.View.OnClickListener onSaveClickListener;
    private final android.view.View.OnClickListener onCancelClickListener;
    private final android.view.View.OnClickListener onAddTagClickListener;
    private final android.view.View.OnClickListener onAddFilterClickListener;
    private final android.view.View.OnClickListener onTogglePanelClickListener;
    private final android.view.View.OnClickListener onAddTermClickListener;

    public QueryCreationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Requests 15 slots. Slots 0 to 11 hold the views whose tags the constructor clears, and
        // 12 to 14 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private QueryCreationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData fields observed; it matches registration ids 0 to 5 in
        // executeBindings and the cases in onFieldChange. Note the slot order: fourthActionLabel
        // comes from slot 13, the hint id, not from the run 2, 9, 10, 3, 7 used by the other
        // labels.
        super(bindingComponent, root, 6
                , (Barrier) bindings[12]
                , (AppCompatButton) bindings[11]
                , (AppCompatEditText) bindings[4]
                , (AppCompatImageView) bindings[1]
                , (RecyclerView) bindings[5]
                , (ScrollView) bindings[14]
                , (ScrollView) bindings[0]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[13]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[7]
        );
        // Tags are cleared on every view from slots 0 to 11. The barrier, the outer scroll view
        // and fourthActionLabel come from sViewsWithIds and keep their tags.
        this.actionButton.setTag(null);
        this.queryEditText.setTag(null);
        this.iconImage.setTag(null);
        this.recyclerView.setTag(null);
        this.secondScrollView.setTag(null);
        this.addTermLabel.setTag(null);
        this.firstActionLabel.setTag(null);
        this.secondActionLabel.setTag(null);
        this.thirdActionLabel.setTag(null);
        this.fifthActionLabel.setTag(null);
        this.sixthActionLabel.setTag(null);
        this.seventhActionLabel.setTag(null);
        setRootTag(root);
        // listeners
        onSaveClickListener = new ClickHandler(this, 6);
        onCancelClickListener = new ClickHandler(this, 2);
        onAddTagClickListener = new ClickHandler(this, 5);
        onAddFilterClickListener = new ClickHandler(this, 1);
        onTogglePanelClickListener = new ClickHandler(this, 4);
        onAddTermClickListener = new ClickHandler(this, 3);
        // Replaces the initial -1 with 0x80, so the first executeBindings pass attaches every
        // listener and reads all six LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x80 alone already selects every section, because each
                // mask tested in executeBindings includes 0x80.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True from the moment a change is recorded until executeBindings takes and clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 28 is recognised; any other id returns false and changes nothing. A
        // non-null object of the wrong type makes the cast throw ClassCastException, while null is
        // accepted and clears the view model.
        boolean variableSet = true;
        // 28 is the id of the viewModel variable
        if (28 == variableId) {
            setViewModel((QueryCreationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(QueryCreationViewModel viewModel) {
        // Bit 0x40 makes every section fetch its LiveData from the new view model and re-register
        // its observers. notifyPropertyChanged(28) reports the change to anyone observing this
        // binding's viewModel property.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the registration ids used in executeBindings: 0 location, 1 date, 2
        // images, 3 group, 4 description, 5 tag name. Match these handlers to the data by id, not
        // by method name. Returning true marks the change as needing a rebind; an unknown id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onQueryChanged((MutableLiveData<City>) object, fieldId);
            case 1 :
                return onDateChanged((MutableLiveData<Calendar>) object, fieldId);
            case 2 :
                return onTagsChanged((MutableLiveData<HashSet<String>>) object, fieldId);
            case 3 :
                return onStatusChanged((MutableLiveData<Group>) object, fieldId);
            case 4 :
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onHintChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Registration 0, the location LiveData. Only fieldId 0, the LiveData's value as a whole, sets
     * bit 0x1; any other field id is ignored and returns false.
     */
    private boolean onQueryChanged(MutableLiveData<City> viewModelLocationLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registration 1, the date LiveData, sets 0x2, which refreshes addTermLabel.
     */
    private boolean onDateChanged(MutableLiveData<Calendar> viewModelDateLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registration 2, the image set LiveData, sets 0x4, which re-evaluates the recycler view's
     * visibility.
     */
    private boolean onTagsChanged(MutableLiveData<HashSet<String>> viewModelImagesLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registration 3, the group LiveData, sets 0x8, which refreshes the icon and
     * secondActionLabel.
     */
    private boolean onStatusChanged(MutableLiveData<Group> viewModelGroupLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registration 4, the description LiveData, sets 0x10, which pushes its text into
     * queryEditText.
     */
    private boolean onTitleChanged(MutableLiveData<String> viewModelDescriptionLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Registration 5, the tag name LiveData, sets 0x20, which reformats sixthActionLabel.
     */
    private boolean onHintChanged(MutableLiveData<String> viewModelTagNameLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the same lock the setters use. A change that arrives
        // while views are being updated therefore sets a fresh bit for another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Every section reads from this one local copy. When it is null, every LiveData reference
        // and value below stays null, and those nulls are passed on to the views.
        QueryCreationViewModel viewModel = this.viewModel;
        String viewModelLocationLiveGetValueCaption = null;
        Group viewModelGroupLiveGetValue = null;
        String viewModelGroupLiveGetValueName = null;
        String viewModelGroupLiveGetValueIcon = null;
        MutableLiveData<HashSet<String>> viewModelImagesLive = null;
        MutableLiveData<Calendar> viewModelDateLive = null;
        MutableLiveData<Group> viewModelGroupLive = null;
        HashSet<String> viewModelImagesLiveGetValue = null;
        City viewModelLocationLiveGetValue = null;
        MutableLiveData<String> viewModelDescriptionLive = null;
        String viewModelDescriptionLiveGetValue = null;
        MutableLiveData<String> viewModelTagNameLive = null;
        String viewModelTagNameLiveGetValue = null;
        String tagNameText = null;
        MutableLiveData<City> viewModelLocationLive = null;
        Calendar viewModelDateLiveGetValue = null;
        int viewModelImagesLiveViewVISIBLEViewGONE = 0;

        // Bit map: 0x1 location, 0x2 date, 0x4 images, 0x8 group, 0x10 description, 0x20 tag name,
        // 0x40 view model replaced, 0x80 full invalidation. Each section tests its own bit
        // together with 0x40 and 0x80; for example 0xc1 = 0x80|0x40|0x1, so the location is
        // re-read when its LiveData fires, the view model changes, or everything is invalidated.
        if ((dirtyFlags & 0xffL) != 0) {

                if ((dirtyFlags & 0xc1L) != 0) {
                        if (viewModel != null) {
                            // Read QueryCreationViewModel.location.live
                            viewModelLocationLive = viewModel.getLocationLive();
                        }
                        // Points observer slot 0 at the current LiveData, replacing any earlier
                        // one. Passing null, as happens with no view model, stops observing.
                        updateLiveDataRegistration(0, viewModelLocationLive);


                        if (viewModelLocationLive != null) {
                            // Read QueryCreationViewModel.location.live.getValue()
                            viewModelLocationLiveGetValue = viewModelLocationLive.getValue();
                        }


                        // A null LiveData or a null City leaves the caption null, and
                        // thirdActionLabel then shows empty text.
                        if (viewModelLocationLiveGetValue != null) {
                            // Read QueryCreationViewModel.location.live.getValue().caption
                            viewModelLocationLiveGetValueCaption = viewModelLocationLiveGetValue.getName();
                        }
                }


                if ((dirtyFlags & 0xc2L) != 0) {
                        if (viewModel != null) {
                            // Read QueryCreationViewModel.date.live
                            viewModelDateLive = viewModel.getDateLive();
                        }
                        updateLiveDataRegistration(1, viewModelDateLive);


                        if (viewModelDateLive != null) {
                            // Read QueryCreationViewModel.date.live.getValue()
                            viewModelDateLiveGetValue = viewModelDateLive.getValue();
                        }
                }


                // Runs when the image set changes, when the view model changes, or on a full
                // invalidation.
                if ((dirtyFlags & 0xc4L) != 0) {
                        if (viewModel != null) {
                            // Read QueryCreationViewModel.images.live
                            viewModelImagesLive = viewModel.getImagesLive();
                        }
                        updateLiveDataRegistration(2, viewModelImagesLive);


                        if (viewModelImagesLive != null) {
                            // Read QueryCreationViewModel.images.live.getValue()
                            viewModelImagesLiveGetValue = viewModelImagesLive.getValue();
                        }


                        // Read QueryCreationViewModel.images.live.getValue().size() > 0
                        boolean hasImages = (viewModelImagesLiveGetValue != null ? viewModelImagesLiveGetValue.size() : 0) > 0;
                    if((dirtyFlags & 0xc4L) != 0) {
                        if(hasImages) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                        // Example: a null set counts as size 0, and an empty set gives 0 > 0 =
                        // false; both hide the list with GONE. A set with one entry gives 1 > 0 =
                        // true and VISIBLE.
                        viewModelImagesLiveViewVISIBLEViewGONE = hasImages ? android.view.View.VISIBLE : android.view.View.GONE;
                }


                if ((dirtyFlags & 0xc8L) != 0) {
                        if (viewModel != null) {
                            // Read QueryCreationViewModel.group.live
                            viewModelGroupLive = viewModel.getGroupLive();
                        }
                        updateLiveDataRegistration(3, viewModelGroupLive);


                        if (viewModelGroupLive != null) {
                            // Read QueryCreationViewModel.group.live.getValue()
                            viewModelGroupLiveGetValue = viewModelGroupLive.getValue();
                        }


                        // Name and icon URL are read from the same Group, so without a group both
                        // stay null together.
                        if (viewModelGroupLiveGetValue != null) {
                            // Read QueryCreationViewModel.group.live.getValue().name
                            viewModelGroupLiveGetValueName = viewModelGroupLiveGetValue.getName();
                            // Read QueryCreationViewModel.group.live.getValue().icon
                            viewModelGroupLiveGetValueIcon = viewModelGroupLiveGetValue.getGroupIconUrl();
                        }
                }


                if ((dirtyFlags & 0xd0L) != 0) {
                        if (viewModel != null) {
                            // Read QueryCreationViewModel.description.live
                            viewModelDescriptionLive = viewModel.getDescriptionLive();
                        }
                        updateLiveDataRegistration(4, viewModelDescriptionLive);


                        if (viewModelDescriptionLive != null) {
                            // Read QueryCreationViewModel.description.live.getValue()
                            viewModelDescriptionLiveGetValue = viewModelDescriptionLive.getValue();
                        }
                }


                // The resource lookup uses sixthActionLabel's resources, so it depends on that
                // view's configuration.
                if ((dirtyFlags & 0xe0L) != 0) {
                        if (viewModel != null) {
                            // Read QueryCreationViewModel.tagName.live
                            viewModelTagNameLive = viewModel.getTagNameLive();
                        }
                        updateLiveDataRegistration(5, viewModelTagNameLive);


                        if (viewModelTagNameLive != null) {
                            // Read QueryCreationViewModel.tagName.live.getValue()
                            viewModelTagNameLiveGetValue = viewModelTagNameLive.getValue();
                        }
                        // The tag name is formatted with the tag_name_format string. A null value
                        // is still passed to the format; the label is not skipped.
                        tagNameText = java.lang.String.format(sixthActionLabel.getResources().getString(R.string.tag_name_format), viewModelTagNameLiveGetValue);
                }
        }
        // Listener and watcher setup depends only on final fields, so it runs only on full
        // invalidation (construction or invalidateAll), not on data changes. Only the inverse
        // listener is given to setTextWatcher, so each edit runs searchTextListener.
        if ((dirtyFlags & 0x80L) != 0) {
            this.actionButton.setOnClickListener(onSaveClickListener);
            TextViewBindingAdapter.setTextWatcher(this.queryEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, searchTextListener);
            this.addTermLabel.setOnClickListener(onAddTermClickListener);
            this.firstActionLabel.setOnClickListener(onAddFilterClickListener);
            this.thirdActionLabel.setOnClickListener(onTogglePanelClickListener);
            this.fifthActionLabel.setOnClickListener(onAddTagClickListener);
            this.seventhActionLabel.setOnClickListener(onCancelClickListener);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // setText leaves the field untouched when the text is unchanged. A value that has just
            // come back from searchTextListener therefore does not reset the cursor or start
            // another round trip.
            TextViewBindingAdapter.setText(this.queryEditText, viewModelDescriptionLiveGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // loadImageSvg receives the group's icon URL, which is null when there is no group or
            // no view model.
            BindingAdapters.loadImageSvg(this.iconImage, viewModelGroupLiveGetValueIcon);
            TextViewBindingAdapter.setText(this.secondActionLabel, viewModelGroupLiveGetValueName);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Uses the GONE or VISIBLE value computed in the images section, which ran under the
            // same mask.
            this.recyclerView.setVisibility(viewModelImagesLiveViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // setStringDate receives the selected Calendar, possibly null, together with the
            // query_creation_add_term string.
            BindingAdapters.setStringDate(this.addTermLabel, viewModelDateLiveGetValue, addTermLabel.getResources().getString(R.string.query_creation_add_term));
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Shows the location name that the location section read from the City.
            TextViewBindingAdapter.setText(this.thirdActionLabel, viewModelLocationLiveGetValueCaption);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.sixthActionLabel, tagNameText);
        }
    }
    // Listener Stub Implementations


    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is the number the click's ClickHandler was built with. Each case re-reads
        // viewModel at click time and does nothing when it is null, so clicks before setViewModel
        // are dropped. Any other id matches no case and has no effect.
        switch(sourceId) {

            case 1: {
                // viewModel
                final QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from firstActionLabel, number 1.
                    viewModel.openLocationPicker();
                }
                break;
            }
            case 2: {
                // viewModel
                final QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from seventhActionLabel, number 2.
                    viewModel.openPhotoPicker();
                }
                break;
            }
            case 3: {
                // viewModel
                final QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from addTermLabel, number 3, the same label that shows the selected
                    // date.
                    viewModel.openDatePicker();
                }
                break;
            }
            case 4: {
                // viewModel
                final QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from thirdActionLabel, number 4, the same label that shows the
                    // location name.
                    viewModel.openCategoryPicker();
                }
                break;
            }
            case 5: {
                // viewModel
                final QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from fifthActionLabel, number 5.
                    viewModel.openCamera();
                }
                break;
            }
            case 6: {
                // viewModel
                final QueryCreationViewModel viewModel = QueryCreationBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from actionButton, number 6.
                    viewModel.submit();
                }
                break;
            }
        }
    }
}
