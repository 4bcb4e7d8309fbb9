/*
 * Connects NotificationsViewModel to the notifications views through a bitmask of dirty flags.
 * Setting the view model, or a change in either of the two ObservableBoolean values read from
 * getDataSourceState and getNetworkState, sets a bit and asks for a rebind. executeBindings later
 * takes the mask, clears it under the lock and updates only the views whose bits are set. A swipe
 * reaches onRefresh, which calls retry on the view model.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pririlin.BR;
import com.pririlin.R;

public class NotificationsBindingImpl extends NotificationsBinding implements com.pririlin.generated.callback.NotificationsRefreshListener.RefreshHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that mapBindings fills. Slot 3 becomes the
        // list and slot 4 the container in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvNotifications, 3);
        sViewsWithIds.put(R.id.flProgressBarContainer, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout progressContainer;
    // listeners
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener;

    public NotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree into an array of 5 slots, which the private
        // constructor then casts to the concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots used by onFieldChange: slot 0 for the refreshing
        // value and slot 1 for the empty value.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.progressContainer = (android.widget.FrameLayout) bindings[0];
        this.progressContainer.setTag(null);
        this.refreshLayout.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // listeners
        this.refreshListener = new com.pririlin.generated.callback.NotificationsRefreshListener(this, 1);
        // Marks the bindings dirty so that the first executeBindings fills every view and attaches
        // the refresh listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 is the listener bit, and both group masks in
                // executeBindings, 0xd and 0xe, contain it, so every binding runs.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setViewModel((com.pririlin.ui.notifications3.NotificationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pririlin.ui.notifications3.NotificationsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new or null view model makes both observables
            // be read and registered again.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRefreshing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRefreshing(androidx.databinding.ObservableBoolean ObservableRefreshing, int fieldId) {
        // Only a whole-object notice (BR._all) marks the value dirty. Other property ids are
        // ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmpty(androidx.databinding.ObservableBoolean ObservableEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next rebind instead of being lost.
            this.dirtyFlags = 0;
        }
        boolean ViewModelRefreshingGet = false;
        int ViewModelEmptyViewVisibilityInt = 0;
        com.pririlin.ui.notifications3.NotificationsViewModel ViewModel = this.viewModel;
        boolean ViewModelEmptyGet = false;
        androidx.databinding.ObservableBoolean ViewModelRefreshing = null;
        androidx.databinding.ObservableBoolean ViewModelEmpty = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the refreshing bit 0x1, the view-model bit 0x4 and the listener bit 0x8. The
            // 0xe check below uses the empty bit 0x2 in place of 0x1.
            if ((dirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.refreshing
                    ViewModelRefreshing = ViewModel.getDataSourceState();
                }
                // Registering even a null observable drops the listener on the previous one, so a
                // replaced or cleared view model no longer drives the spinner.
                updateRegistration(0, ViewModelRefreshing);

                if (ViewModelRefreshing != null) {
                    ViewModelRefreshingGet = ViewModelRefreshing.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel.empty
                        ViewModelEmpty = ViewModel.getNetworkState();
                    }
                    updateRegistration(1, ViewModelEmpty);

                    if (ViewModelEmpty != null) {
                        ViewModelEmptyGet = ViewModelEmpty.get();
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(ViewModelEmptyGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // the empty text is shown only while the list is empty
                    ViewModelEmptyViewVisibilityInt = ViewModelEmptyGet ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only when the listener bit is set, which happens on construction and in
            // invalidateAll, not on data changes.
            this.refreshLayout.setOnRefreshListener(this.refreshListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.refreshLayout.setRefreshing(ViewModelRefreshingGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // VISIBLE when the observed value is true. GONE otherwise, including when there is no
            // view model or no observable.
            this.emptyText.setVisibility(ViewModelEmptyViewVisibilityInt);
        }
    }
    // Listener Stub Implementations
    public final void onRefresh(int sourceId) {
        // localize variables for thread safety
        // ViewModel != null
        boolean ViewModelJavaLangObjectNull = false;
        // ViewModel
        com.pririlin.ui.notifications3.NotificationsViewModel ViewModel = this.viewModel;


        // The field is read once into a local before the null check, so the check and the call see
        // the same object. With no view model a swipe does nothing.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {





            ViewModel.retry();
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.refreshing
        0x2L: viewModel.empty
        0x4L: viewModel
        0x8L: refresh listener
    flag mapping end*/
}
