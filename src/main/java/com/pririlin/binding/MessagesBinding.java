/*
 * Ties a chat input row to a ConversationMessageMapper with two-way text binding and a send
 * action. The message text lives in the MutableLiveData returned by getMessageText:
 * executeBindings copies its value into etMessage, and mEditTextListener writes each edit back
 * with setValue. That LiveData is observed in local field slot 0, so a change sets bit 0x1. Bit
 * 0x2 marks a new view model and 0x4 a full refresh, which also attaches the text watcher and the
 * send icon's click listener. Tapping the send icon calls the view model's sendMessage.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pririlin.R;
import com.pririlin.generated.callback.ClickHandler;
import com.pririlin.ui.conversation.chat.ConversationMessageMapper;

public class MessagesBinding extends ConversationInputBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the message list is found by resource ID; the input field, send icon and row fill
        // slots 1, 2 and 0 through layout tags, which the constructor clears.
        sViewsWithIds.put(R.id.mlMessages, 3);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private InverseBindingListener mEditTextListener = new InverseBindingListener() {
        // Registered as the inverse listener, so it runs after each edit in etMessage. It reads
        // mViewModel at call time, and if the view model or its LiveData is null, the edit stays
        // only in the view.
        @Override
        public void onChange() {
            // writes the edited text back into the view model's input
            String text = TextViewBindingAdapter.getTextString(etMessage);
            // localize variables for thread safety
            // viewModel
            ConversationMessageMapper viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // (viewModel) != null
            boolean viewModelJavaLangObjectNull1 = false;
            // (viewModel != null) ? (viewModel.getMessageText()) : (null)
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelA = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelA = viewModel.getMessageText();

                viewModelJavaLangObjectNull1 = (viewModelA) != (null);
                if (viewModelJavaLangObjectNull1) {




                    // LiveData.setValue must run on the main thread, which holds here because the
                    // text watcher calls it.
                    viewModelA.setValue(text);
                }
            }
        }
    };
    private long mDirtyFlags = -1L;

    public MessagesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the observed-field slot used for the message text LiveData; index 3 is
        // the message list found through sViewsWithIds.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (LinearLayout) bindings[0]
                , (com.stfalcon.chatkit.messages.MessagesList) bindings[3]
        );
        this.etMessage.setTag(null);
        this.ivSend.setTag(null);
        this.llInput.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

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
        // Any other variable ID is rejected by returning false.
        if (28 == variableId) {
            setViewModel((ConversationMessageMapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConversationMessageMapper ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the LiveData registered in executeBindings; no other slot exists.
                return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1 and returns true, letting ViewDataBinding request a
            // rebind that refreshes the input text.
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
            // field component com.pririlin.ui.conversation.chat.ConversationMessageMapper
            ConversationMessageMapper component = mViewModel;
            // field component.input
            androidx.lifecycle.MutableLiveData<java.lang.String> componentInput = null;
            // component.input.value
            java.lang.String componentInputValue = null;
        if ((dirtyFlags & 0x7L) != 0) {


                    // read component
                    component = mViewModel;
                    // read component.input
                    componentInput = null;

                    // read component.input != null
                    boolean componentInputJavaLangObjectNull = false;


                if (component != null) {
                    // read component.input
                    componentInput = component.getMessageText();
                }

                // Called even with null, so the observer follows a replaced view model or is
                // removed when none is set.
                updateLiveDataRegistration(0, componentInput);
                componentInputJavaLangObjectNull = (componentInput) != (null);
                if (componentInputJavaLangObjectNull) {



                    componentInputValue = componentInput.getValue();
                }
        }
        // TextViewBindingAdapter.setText does nothing when the view already shows equal text. An
        // edit written back through mEditTextListener therefore comes back here without resetting
        // the cursor or looping. A null value is passed on when there is no view model or no
        // LiveData.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.etMessage, componentInputValue);
        }
        // Listeners are attached only on a full refresh, such as the constructor's invalidateAll.
        // They need no rebinding for a new view model, because both read mViewModel when they
        // fire.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etMessage, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mEditTextListener);
            this.ivSend.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        boolean viewModelJavaLangObjectNull = false;
        // localize variables for thread safety
        // viewModel
        ConversationMessageMapper viewModel = mViewModel;


        // A tap with no view model set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.sendMessage();
        }
    }
}
