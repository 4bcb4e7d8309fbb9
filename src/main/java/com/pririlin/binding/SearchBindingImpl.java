/*
 * Binds the search header to three models: the search text, chosen city and chosen category from
 * SearchViewModel2, an enabled flag from SearchResultsViewModel, and a Calendar from
 * DateFilterModel. Model setters and LiveData callbacks OR bits into dirtyFlags under the lock and
 * request a rebind. executeBindings takes the bits, re-reads only the LiveData whose own bit,
 * owning-model bit or full-rebind bit 0x100 is set, and then updates text, images and visibility.
 * Three clicks share one ClickHandler path into onClick, which tells them apart by id.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.R;
import com.pririlin.data.domain.model.Category;
import com.pririlin.data.domain.model.City;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.search.DateFilterModel;
import com.pririlin.ui.search.SearchResultsViewModel;
import com.pririlin.ui.search.SearchViewModel2;
import com.pririlin.binding2.BindingAdapters;

import java.util.Calendar;

public class SearchBindingImpl extends SearchBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The entries below are the views without binding expressions, at slots 9 to 12. Slots 0 to 8
     * are found by their binding tags, so mapBindings is asked for 13 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBackBtn, 9);
        sViewsWithIds.put(R.id.barrierHeader, 10);
        sViewsWithIds.put(R.id.clTopControls, 11);
        sViewsWithIds.put(R.id.rvQueriesList, 12);
    }
    // views
    private final AppCompatImageView clearDateButton;
    /**
     * Held here because the base class has no field for slot 6. clearDateButton follows the
     * category visibility, and this button follows the filterModel enabled flag.
     */
    private final AppCompatImageView filterButton2;
    /**
     * These three are ClickHandlers with ids 3, 1 and 2. Despite the names, id 3
     * (dateClickListener) ends in clearFilters and id 2 (clearClickListener) ends in clearDate.
     */
    private final View.OnClickListener dateClickListener;
    private final View.OnClickListener filterClickListener;
    private final View.OnClickListener clearClickListener;
    // dirty bits: 0x1 date, 0x2 text, 0x4 enabled, 0x8 city, 0x10 category,
    // 0x20 searchModel, 0x40 filterModel, 0x80 dateModel, 0x100 full rebind
    private long dirtyFlags;

    public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots for the 5 observed LiveData are 0 date, 1 text, 2 enabled, 3 city and 4 category.
        // Views are picked by slot, so this order must match the SearchBinding constructor.
        super(bindingComponent, root, 5
            , (AutoCompleteTv) bindings[5]
            , (Barrier) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[1]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (RecyclerView) bindings[12]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[8]
            );
        // All bits are set during construction; invalidateAll at the end narrows this to 0x100.
        this.dirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find these views.
        this.searchInput.setTag(null);
        this.headerLayout.setTag(null);
        this.queriesLayout.setTag(null);
        this.filterButton.setTag(null);
        this.dateText.setTag(null);
        this.clearDateButton = (AppCompatImageView) bindings[4];
        this.clearDateButton.setTag(null);
        this.filterButton2 = (AppCompatImageView) bindings[6];
        this.filterButton2.setTag(null);
        this.filterText.setTag(null);
        this.clearDateText.setTag(null);
        setRootTag(root);
        // listeners
        this.dateClickListener = new ClickHandler(this, 3);
        this.filterClickListener = new ClickHandler(this, 1);
        this.clearClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 alone reaches every update, because each mask in executeBindings contains
                // it.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one view is stale.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 28, 21 and 8 select the search, filter and date models; any other id returns false
        // and changes nothing.
        if (28 == variableId) {
            setSearchModel((SearchViewModel2) variable);
        }
        else if (21 == variableId) {
            setFilterModel((SearchResultsViewModel) variable);
        }
        else if (8 == variableId) {
            setDateModel((DateFilterModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchModel(SearchViewModel2 SearchModel) {
        // Bit 0x20 makes the next pass re-read the text, city and category and move their three
        // observers to the new model's LiveData.
        this.searchModel = SearchModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setFilterModel(SearchResultsViewModel FilterModel) {
        // Bit 0x40 makes the next pass re-read enabled() from the new filter model.
        this.filterModel = FilterModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setDateModel(DateFilterModel DateModel) {
        // Bit 0x80 makes the next pass re-read dateLiveData() from the new date model.
        this.dateModel = DateModel;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateLiveDataRegistration calls. Each handler turns a LiveData change
        // (field id 0) into one bit; for example, a new city sets 0x8 and refreshes only
        // clearDateText.
        switch (localFieldId) {
            case 0 :
                return onChangeDateModelDate((MutableLiveData<java.util.Calendar>) object, fieldId);
            case 1 :
                return onChangeSearchModelText((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFilterModelLoading((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeSearchModelResult((MutableLiveData<City>) object, fieldId);
            case 4 :
                return onChangeSearchModelDetails((MutableLiveData<Category>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDateModelDate(MutableLiveData<java.util.Calendar> DateModelDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearchModelText(MutableLiveData<java.lang.String> SearchModelText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFilterModelLoading(MutableLiveData<java.lang.Boolean> FilterModelLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearchModelResult(MutableLiveData<City> SearchModelResult, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSearchModelDetails(MutableLiveData<Category> SearchModelDetails, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so changes made during this pass are kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Local copies keep the models fixed for the whole pass.
        SearchViewModel2 searchModel = this.searchModel;
        SearchResultsViewModel filterModel = this.filterModel;
        DateFilterModel dateModel = this.dateModel;
        Calendar dateModelDateAndroidxLifecycleLiveDataValue = null;
        java.lang.String searchModelTextAndroidxLifecycleLiveDataValue = null;
        java.lang.String searchCityAndroidxLifecycleLiveDataValueName = null;
        java.lang.String searchCategoryAndroidxLifecycleLiveDataValueDisplayTitle = null;
        java.lang.String searchCategoryAndroidxLifecycleLiveDataValueIconUrl = null;
        // shared by searchInput and clearDateButton
        int searchInputVisibility = 0;
        int queriesLayoutVisibility = 0;
        int filterModelLoadingJavaLangObjectNullViewVISIBLEViewGONE = 0;

        // 0x13a is every bit that needs searchModel: 0x100, 0x20, and the text, city and category
        // bits 0x2, 0x8 and 0x10.
        if ((dirtyFlags & 0x13aL) != 0) {

                if ((dirtyFlags & 0x122L) != 0) {
                    MutableLiveData<java.lang.String> searchModelText = null;
                    if (searchModel != null) {
                        // read searchModel.text()
                        searchModelText = searchModel.text();
                    }
                    // Registering slot 1 on each pass that reads it keeps the observer on the
                    // current model's LiveData; a null model drops it.
                    updateLiveDataRegistration(1, searchModelText);

                    if (searchModelText != null) {
                        // read searchModel.text().getValue()
                        searchModelTextAndroidxLifecycleLiveDataValue = searchModelText.getValue();
                    }
                }
                // 0x128 = 0x100 | 0x20 | 0x8. A null model, LiveData or City leaves the name null,
                // and that null is still shown in clearDateText.
                if ((dirtyFlags & 0x128L) != 0) {
                    MutableLiveData<City> searchModelResult = null;
                    if (searchModel != null) {
                        // read searchModel.city()
                        searchModelResult = searchModel.city();
                    }
                    updateLiveDataRegistration(3, searchModelResult);

                    City searchModelResultAndroidxLifecycleLiveDataValue = null;
                    if (searchModelResult != null) {
                        searchModelResultAndroidxLifecycleLiveDataValue = searchModelResult.getValue();
                    }
                    if (searchModelResultAndroidxLifecycleLiveDataValue != null) {
                        searchCityAndroidxLifecycleLiveDataValueName = searchModelResultAndroidxLifecycleLiveDataValue.getName();
                    }
                }
                long categoryDirtyFlags = dirtyFlags & 0x130L;
                if (categoryDirtyFlags != 0) {
                    MutableLiveData<Category> searchModelDetails = null;
                    if (searchModel != null) {
                        // read searchModel.category()
                        searchModelDetails = searchModel.category();
                    }
                    // Starts as INVISIBLE, which keeps the input's space in the layout, and
                    // becomes VISIBLE only when the category value is null.
                    searchInputVisibility = View.INVISIBLE;
                    updateLiveDataRegistration(4, searchModelDetails);

                    Category searchModelDetailsAndroidxLifecycleLiveDataValue = null;
                    if (searchModelDetails != null) {
                        searchModelDetailsAndroidxLifecycleLiveDataValue = searchModelDetails.getValue();
                    }
                    boolean searchModelDetailsJavaLangObjectNull = searchModelDetailsAndroidxLifecycleLiveDataValue == null;
                    boolean searchCategoryJavaLangObjectNull = searchModelDetailsAndroidxLifecycleLiveDataValue != null;
                    if (categoryDirtyFlags != 0) {
                        dirtyFlags |= searchModelDetailsJavaLangObjectNull ? 0x400L : 0x200L;
                    }
                    if ((dirtyFlags & 0x130L) != 0) {
                        dirtyFlags |= searchCategoryJavaLangObjectNull ? 0x4000L : 0x2000L;
                    }
                    if (searchModelDetailsAndroidxLifecycleLiveDataValue != null) {
                        searchCategoryAndroidxLifecycleLiveDataValueDisplayTitle = searchModelDetailsAndroidxLifecycleLiveDataValue.getName();
                        searchCategoryAndroidxLifecycleLiveDataValueIconUrl = searchModelDetailsAndroidxLifecycleLiveDataValue.getPngIconUrl();
                    }
                    // the search field is only shown while no category is chosen
                    if (searchModelDetailsJavaLangObjectNull) {
                        searchInputVisibility = View.VISIBLE;
                    }
                    // Worked case: with a Category set, the input and clearDateButton become
                    // INVISIBLE, queriesLayout becomes VISIBLE, and the category's name and PNG
                    // icon URL go to dateText and filterButton. With no category, both strings
                    // stay null and queriesLayout is GONE.
                    queriesLayoutVisibility = searchCategoryJavaLangObjectNull ? View.VISIBLE : View.GONE;
                }
        }
        // 0x144 = 0x100 | 0x40 | 0x4.
        long filterDirtyFlags = dirtyFlags & 0x144L;
        if (filterDirtyFlags != 0) {
                MutableLiveData<java.lang.Boolean> filterModelLoading = null;
                if (filterModel != null) {
                    // read filterModel.enabled()
                    filterModelLoading = filterModel.enabled();
                }
                updateLiveDataRegistration(2, filterModelLoading);

                // A null filter model, LiveData or value unboxes to false, which hides
                // filterButton2.
                boolean filterModelLoadingJavaLangObjectNull = ViewDataBinding.safeUnbox(filterModelLoading != null ? filterModelLoading.getValue() : null);
                if (filterDirtyFlags != 0) {
                    dirtyFlags |= filterModelLoadingJavaLangObjectNull ? 0x1000L : 0x800L;
                }
                filterModelLoadingJavaLangObjectNullViewVISIBLEViewGONE = filterModelLoadingJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }
        // 0x181 = 0x100 | 0x80 | 0x1; kept in a local for the final setStringDate step.
        long dateDirtyFlags = dirtyFlags & 0x181L;
        if (dateDirtyFlags != 0) {
                MutableLiveData<Calendar> dateModelDate = null;
                if (dateModel != null) {
                    // read dateModel.dateLiveData()
                    dateModelDate = dateModel.dateLiveData();
                }
                updateLiveDataRegistration(0, dateModelDate);

                if (dateModelDate != null) {
                    // Stays null when the date model or its LiveData is null, and that null is
                    // still passed on.
                    dateModelDateAndroidxLifecycleLiveDataValue = dateModelDate.getValue();
                }
        }

        if ((dirtyFlags & 0x122L) != 0) {

                TextViewBindingAdapter.setText(this.searchInput, searchModelTextAndroidxLifecycleLiveDataValue);
        }
        // searchInputVisibility is only assigned inside the category block, whose mask 0x130
        // matches this one, so the value used here is always the one just computed.
        if ((dirtyFlags & 0x130L) != 0) {

                this.searchInput.setVisibility(searchInputVisibility);
                this.queriesLayout.setVisibility(queriesLayoutVisibility);
                BindingAdapters.loadImage(this.filterButton, searchCategoryAndroidxLifecycleLiveDataValueIconUrl);
                TextViewBindingAdapter.setText(this.dateText, searchCategoryAndroidxLifecycleLiveDataValueDisplayTitle);
                this.clearDateButton.setVisibility(searchInputVisibility);
        }
        // Click listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x100L) != 0) {

                this.filterButton2.setOnClickListener(filterClickListener);
                this.filterText.setOnClickListener(clearClickListener);
                this.clearDateText.setOnClickListener(dateClickListener);
        }
        if ((dirtyFlags & 0x144L) != 0) {

                this.filterButton2.setVisibility(filterModelLoadingJavaLangObjectNullViewVISIBLEViewGONE);
        }
        if (dateDirtyFlags != 0) {

                // The resource string is looked up on each date refresh and passed along with the
                // Calendar, whether or not it is null.
                BindingAdapters.setStringDate(this.filterText,
                    dateModelDateAndroidxLifecycleLiveDataValue,
                    this.filterText.getResources().getString(R.string.search_date));
        }
        if ((dirtyFlags & 0x128L) != 0) {

                TextViewBindingAdapter.setText(this.clearDateText, searchCityAndroidxLifecycleLiveDataValueName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {

        // The id tells which ClickHandler fired: 1 from filterButton2, 2 from filterText, 3 from
        // clearDateText.
        switch(callbackArg_0) {
            case 1: {
                // clears the search field
                if (this.searchInput != null) {
                    // Only the view is cleared here; this binding has no watcher that copies the
                    // field's text into searchModel.text().
                    this.searchInput.setText((String) null);
                }
                break;
            }
            // Id 2 clears the date through the date model and id 3 clears the filters through the
            // search model; each is skipped while its model is null.
            case 2: {
                // dateModel != null
                boolean dateModelJavaLangObjectNull = false;
                // dateModel
                DateFilterModel dateModel = this.dateModel;

                dateModelJavaLangObjectNull = (dateModel) != (null);
                if (dateModelJavaLangObjectNull) {

                                dateModel.clearDate();
                }
                break;
            }
            case 3: {
                // searchModel != null
                boolean searchModelJavaLangObjectNull = false;
                // searchModel
                SearchViewModel2 searchModel = this.searchModel;

                searchModelJavaLangObjectNull = (searchModel) != (null);
                if (searchModelJavaLangObjectNull) {

                                searchModel.clearFilters();
                }
                break;
            }
        }
    }
}
