/*
 * Binds a CommentsViewModel to the chat input layout in both directions: executeBindings writes
 * the value of viewModel.getMessageText() into messageInput, and messageTextWatcher writes typed
 * text back into that LiveData. A new view model, a LiveData change or invalidateAll each set a
 * bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the object lock and updates only what they call for.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pririlin.R;
import com.pririlin.ui.query.comments.CommentsViewModel;

public class ChatInputBinding extends ChatInputBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their index in the bindings array built by mapBindings; index 0 is the root
     * layout and 1 the message input.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rvComments, 2);
        sViewsWithIds.put(R.id.ivMessageAttachment, 3);
    }

    @SuppressWarnings("unused")
    private final LinearLayout rootLayout;

    // Writes text typed into the message input back to viewModel.messageText
    private androidx.databinding.InverseBindingListener messageTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.messageText.get()
            String messageTextGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageInput);
            // viewModel.messageText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageText = null;
            // viewModel.messageText != null
            boolean viewModelMessageTextJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.pririlin.ui.query.comments.CommentsViewModel viewModel = ChatInputBinding.this.viewModel;



            // Does nothing when no view model is bound or its messageText is null, so text typed
            // before setViewModel is not stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMessageText = viewModel.getMessageText();

                viewModelMessageTextJavaLangObjectNull = (viewModelMessageText) != (null);
                if (viewModelMessageTextJavaLangObjectNull) {



                    viewModelMessageText.setValue(((java.lang.String) (messageTextGet)));
                }
            }
        }
    };

    /**
     * Bit 0x1 means the messageText LiveData changed, 0x2 the view model was replaced and 0x4 a
     * full invalidate; the starting -1 is overwritten with 0x4 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    private ChatInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (AppCompatEditText) bindings[1]
                , (ImageButton) bindings[3]
                , (RecyclerView) bindings[2]
        );
        this.messageInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so a first full pass is scheduled that loads the text and attaches the text
        // watcher.
        invalidateAll();
    }

    public ChatInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, ChatInputBinding.sIncludes, ChatInputBinding.sViewsWithIds));
    }

    // Marks every binding as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // Reports whether bindings are still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Sets a variable by its id; 28 is the view model variable.
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setViewModel((CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.pririlin.ui.query.comments.CommentsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    // Marks the dirty flag of the observed field that changed.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMessageChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onMessageChanged(androidx.lifecycle.MutableLiveData<String> viewModelMessageText, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, marks bit 0x1; any other id
        // returns false so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // Applies the dirty values to the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and brings another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String viewModelMessageTextGet = null;
        com.pririlin.ui.query.comments.CommentsViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageText = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.messageText
                    viewModelMessageText = viewModel.getMessageText();
                }
                // Re-points slot 0 at the current LiveData, so after a view model swap the old
                // LiveData stops triggering rebinds; with no view model a null is registered.
                updateLiveDataRegistration(0, viewModelMessageText);


                if (viewModelMessageText != null) {
                    // read viewModel.messageText.get()
                    viewModelMessageTextGet = viewModelMessageText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any of the three bits; TextViewBindingAdapter.setText leaves the view alone
            // when its text already matches, which keeps the round trip through messageTextWatcher
            // from repeating.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, viewModelMessageTextGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidate (0x4) attaches the watcher, so it is installed once per
            // invalidate rather than on every text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageTextWatcher);
        }
    }
}
