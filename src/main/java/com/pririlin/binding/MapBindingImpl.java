/*
 * Binds a map layout to a MapRepository: etSearch shows the repository's search-query LiveData,
 * typing in etSearch writes back into that LiveData, and a tap on ivMarker calls onMarkerClick. A
 * change only sets bits in mDirtyFlags and requests a rebind; executeBindings takes the bits under
 * the lock and redoes the work they name. Bit 0x1 marks a new query value, 0x2 a new model and 0x4
 * a full refresh, the only case that attaches the text watcher and the click listener.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.common.AutoCompleteTv;
import com.pririlin.ui.map.MapRepository;

public class MapBindingImpl extends MapBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 3 to 12 of the bindings array come from these ids; slots 0 to 2 hold the drawer
     * layout, etSearch and ivMarker, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flRoot, 3);
        sViewsWithIds.put(R.id.clMapContainer, 4);
        sViewsWithIds.put(R.id.ivBackBtn, 5);
        sViewsWithIds.put(R.id.svSearch, 6);
        sViewsWithIds.put(R.id.ivFilters, 7);
        sViewsWithIds.put(R.id.tvFiltersCount, 8);
        sViewsWithIds.put(R.id.ivMyLocation, 9);
        sViewsWithIds.put(R.id.vpMapQueries, 10);
        sViewsWithIds.put(R.id.llLocationWarningContainer, 11);
        sViewsWithIds.put(R.id.btnTryLocation, 12);
    }
    // listeners
    private final View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private InverseBindingListener mInverseBindingListener = new InverseBindingListener() {
        // Runs when the text watcher on etSearch reports an edit: the current text is written into
        // the query LiveData, and with no model or no LiveData the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.searchText.getValue()
            java.lang.String searchTextGetValue = TextViewBindingAdapter.getTextString(etSearch);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.searchText != null
            boolean viewModelSearchTextJavaLangObjectN = false;
            // viewModel.searchText
            MutableLiveData<String> searchLiveData = null;
            // viewModel
            MapRepository viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.searchText
                searchLiveData = viewModel.getSearchQuery();


                viewModelSearchTextJavaLangObjectN = (searchLiveData) != (null);
                if (viewModelSearchTextJavaLangObjectN) {




                    // The new value sets 0x1 and schedules a rebind;
                    // TextViewBindingAdapter.setText then finds that etSearch already shows this
                    // text and leaves it unchanged, so the edit does not echo back.
                    searchLiveData.setValue((searchTextGetValue));
                }
            }
        }
    };

    public MapBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 13 slots, 0 to 12, for this root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: local field 0 is the search-query LiveData.
        super(bindingComponent, root, 1
            , (AutoCompleteTv) bindings[1]
            , (AppCompatButton) bindings[12]
            , (ConstraintLayout) bindings[4]
            , (FrameLayout) bindings[3]
            , (ImageView) bindings[5]
            , (AppCompatImageView) bindings[2]
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[11]
            , (DrawerLayout) bindings[0]
            , (ScrollView) bindings[6]
            , (TextView) bindings[8]
            , (ViewPager) bindings[10]
            );
        this.etSearch.setTag(null);
        this.ivMarker.setTag(null);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // The full refresh makes the first pass attach the watcher and listener and show the
        // current query.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough, since both masks in executeBindings, 0x7 and 0x4, contain it.
            mDirtyFlags = 0x4L;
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
    // call if something changed for some id
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 14 is accepted; other ids return false, and a value of the wrong type
        // fails the cast.
        if (14 == variableId) {
            setViewModel((MapRepository) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void setViewModel(MapRepository ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read getSearchQuery() from the new model and move the
            // observer to it, while the watcher and listener stay in place.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchTextLiveData((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchTextLiveData(MutableLiveData<String> SearchTextLiveData, int fieldId) {
        // Field id 0 is the LiveData's own change event; bit 0x1 refreshes only the displayed
        // text.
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
            // Flags are copied and cleared under the lock, so changes made during the pass set
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<String> viewModelSearchText = null;
        java.lang.String viewModelSearchTextGetValue = null;
        MapRepository viewModel = this.mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.searchText
                    viewModelSearchText = viewModel.getSearchQuery();
                }
            // With no model the registration is given null, which drops any earlier observer;
            // etSearch then gets a null text.
            updateLiveDataRegistration(0, viewModelSearchText);


            if (viewModelSearchText != null) {
                // read viewModel.searchText.getValue()
                viewModelSearchTextGetValue = viewModelSearchText.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: the query changes, the flags become 0x1, and 0x1 & 0x7 is non-zero, so
            // setText runs; 0x1 & 0x4 is zero, so the watcher is not attached again.
            TextViewBindingAdapter.setText(this.etSearch, viewModelSearchTextGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The three null hooks leave the inverse listener as the only code reacting to edits.
            TextViewBindingAdapter.setTextWatcher(this.etSearch, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mInverseBindingListener);
            this.ivMarker.setOnClickListener(mCallback1);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        MapRepository viewModel = mViewModel;



        // The model is read once into a local, and without one the tap is ignored; there is a
        // single callback, so the source id is not checked.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onMarkerClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
