/*
 * Binds the comments layout to a CommentsViewModel. The view model's messageText LiveData fills
 * the text field, and edits flow back into it. Its canSend LiveData shows or hides the clear icon,
 * and clicking that icon calls sendComment. Each change sets a bit in dirtyFlags and asks for a
 * rebind; executeBindings then takes and clears the bits under a lock and refreshes only the
 * affected views. While no view model is set, the field is emptied, the icon is hidden and clicks
 * are ignored.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.query.comments.CommentsViewModel;

public class QueryItemBindingImpl extends QueryItemBinding  implements ClickHandler.Listener {

    // Includes
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps three layout ids to slots 3, 4 and 5 of the six. These supply containerLayout,
     * commentsList and progressContainer, none of which executeBindings touches.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerQueryItem, 3);
        sViewsWithIds.put(R.id.rvComments, 4);
        sViewsWithIds.put(R.id.flProgressBarContainer, 5);
    }

    // Inverse Binding Listeners
    private InverseBindingListener searchTextListener = new InverseBindingListener() {
        // Two-way half of the text field: each text change is written into getMessageText(). With
        // no view model, or a null LiveData, the edit is not stored.
        @Override
        public void onChange() {
            // Read the current text of the field
            String searchText = TextViewBindingAdapter.getTextString(searchEditText);
            // Get reference to ViewModel
            CommentsViewModel viewModel = QueryItemBindingImpl.this.viewModel;
            if (viewModel != null) {
                // Get reference to LiveData value and set new searchText
                MutableLiveData<String> messageText = viewModel.getMessageText();
                if (messageText != null) {
                    messageText.setValue(searchText);
                }
            }
        }
    };

    // Pending binding flags
    private long dirtyFlags = -1L;

    /**
     * Slot 0 of the mapped bindings, kept only so that its tag can be cleared.
     */
    private final android.widget.FrameLayout rootLayout;
    /**
     * The single click handler, built with number 1 and attached to clearIcon.
     */
    private final android.view.View.OnClickListener clickListener;

    public QueryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 to 2 hold the views whose tags are cleared below, and 3 to 5 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private QueryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: canSend under registration 0 and messageText under registration 1.
        super(bindingComponent, root, 2
                , (FrameLayout) bindings[3]
                , (EditText) bindings[1]
                , (FrameLayout) bindings[5]
                , (AppCompatImageView) bindings[2]
                , (RecyclerView) bindings[4]
        );
        // Tags are cleared only on slots 0 to 2; containerLayout, commentsList and
        // progressContainer keep theirs.
        this.searchEditText.setTag(null);
        this.clearIcon.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Replaces the initial -1 with 0x8, so the first pass attaches the watcher and the click
        // listener and reads both LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit map: 0x1 canSend, 0x2 messageText, 0x4 view model replaced, 0x8 full
                // invalidation. The masks 0xd and 0xe each combine one data bit with 0x4|0x8.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 28 is recognised; any other id returns false. A non-null object of the
        // wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        // 28 is the id of the viewModel variable
        if (28 == variableId) {
            setViewModel((CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(CommentsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 makes both sections fetch their LiveData from the new view model and
            // re-register their observers.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is canSend and 1 is messageText, matching the updateLiveDataRegistration
        // ids. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, the value as a whole, sets 0x1, which re-evaluates the clear icon's
     * visibility.
     */
    private boolean onLoadingChanged(LiveData<Boolean> viewModelCanSend, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only fieldId 0 sets 0x2, which refreshes the text field.
     */
    private boolean onTextChanged(MutableLiveData<String> viewModelMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the setters' lock, so a change that arrives mid-pass
        // sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelCanSendGetValue = false;
        int viewModelCanSendViewVISIBLEViewGONE = 0;
        java.lang.String viewModelMessageText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanSend = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageTextLive = null;
        com.pririlin.ui.query.comments.CommentsViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {



                // Example: a null canSend LiveData, or one holding null, unboxes to false, so
                // clearIcon becomes GONE; a value of true makes it VISIBLE.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // Read viewModel.canSend
                            viewModelCanSend = viewModel.getCanSend();
                        }
                        updateLiveDataRegistration(0, viewModelCanSend);


                        // Read viewModel.canSend.getValue(), null counts as false
                        viewModelCanSendGetValue = ViewDataBinding.safeUnbox(viewModelCanSend != null ? viewModelCanSend.getValue() : null);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelCanSendGetValue) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read viewModel.canSend.getValue() ? View.VISIBLE : View.GONE
                        viewModelCanSendViewVISIBLEViewGONE = ((viewModelCanSendGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }


                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // Read viewModel.messageText
                            viewModelMessageTextLive = viewModel.getMessageText();
                        }
                        // Points observer slot 1 at the current messageText LiveData; null, as
                        // with no view model, stops observing.
                        updateLiveDataRegistration(1, viewModelMessageTextLive);


                        if (viewModelMessageTextLive != null) {
                            // Read viewModel.messageText.getValue()
                            viewModelMessageText = viewModelMessageTextLive.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // setText skips an unchanged text, so a value that came from searchTextListener does
            // not reset the cursor or loop back.
            TextViewBindingAdapter.setText(this.searchEditText, viewModelMessageText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on full invalidation, because the watcher and the click listener are final
            // fields that do not depend on the view model.
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, searchTextListener);
            this.clearIcon.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Hides or shows the icon using the value computed under the same 0xd mask.
            this.clearIcon.setVisibility(viewModelCanSendViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations


    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        final CommentsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked; this binding builds only one ClickHandler, so every click calls
        // sendComment, but only while a view model is set. The icon is visible only while canSend
        // is true, which limits when the click can happen.
        if (viewModelJavaLangObjectNull) {



            viewModel.sendComment();
        }
    }
}
