/*
 * Two-way binds the message EditText of an inquiry form to
 * InquiryProposalViewModel.getMessageText(). Text typed by the user goes through
 * messageChangedListener into the LiveData. A LiveData change comes back through slot 0, where
 * onChangeMessage sets bit 0x1 and executeBindings writes the value into messageInput. The other
 * seven views (close and clear icons, city title and container, chip group, send button, progress
 * container) are only located and handed to the base class.
 */
package com.pririlin.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pririlin.R;
import com.pririlin.ui.inquiryproposal.InquiryProposalViewModel;

public class InquiryFormBindingImpl extends InquiryProposalBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps seven view ids to indexes 2 to 8 of the bindings array; index 0 is the root FrameLayout
     * and index 1 the tagged messageInput.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivClose, 2);
        sViewsWithIds.put(R.id.tvCityTitle, 3);
        sViewsWithIds.put(R.id.llCityContainer, 4);
        sViewsWithIds.put(R.id.ivClearMsg, 5);
        sViewsWithIds.put(R.id.tagGroup, 6);
        sViewsWithIds.put(R.id.btnSend, 7);
        sViewsWithIds.put(R.id.flProgressBarContainer, 8);
    }
    // views
    private final android.widget.FrameLayout mRoot;
    // listeners
    private androidx.databinding.InverseBindingListener messageChangedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.messageText
            String ViewModelMessageTextValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageInput);
            // Writes nothing if the view model or its messageText LiveData is null, so text typed
            // before setViewModel stays only in the EditText.
            InquiryProposalViewModel viewModel = InquiryFormBindingImpl.this.viewModel;
            androidx.lifecycle.MutableLiveData<String> messageTextLiveData = null;
            {
                if ((viewModel != null ? true : false)) {
                    messageTextLiveData = viewModel.getMessageText();

                    {
                        if ((messageTextLiveData != null ? true : false)) {
                            messageTextLiveData.setValue(ViewModelMessageTextValue);
                        }
                    }
                }
            }
        }
    };
    /**
     * Bits: 0x1 message LiveData changed, 0x2 view model set, 0x4 full rebind. Every read and
     * write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public InquiryFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private InquiryFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, the messageText LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.chip.ChipGroup) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.messageInput.setTag(null);
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 reaches both the 0x7 text block and the 0x4 watcher block on the next pass.
            mDirtyFlags = 4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        // 27 is the only variable id accepted; any other returns false.
        if (27 == variableId) {
            setViewModel((com.pririlin.ui.inquiryproposal.InquiryProposalViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.pririlin.ui.inquiryproposal.InquiryProposalViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 falls inside 0x7, so a new view model re-registers slot 0 and refills the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessage(androidx.lifecycle.MutableLiveData<java.lang.String> Message, int fieldId) {
        // Only fieldId 0 marks the message dirty; other ids return false without a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change made during binding queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageText = null;
        java.lang.String viewModelMessageTextValue = null;
        com.pririlin.ui.inquiryproposal.InquiryProposalViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.messageText
                viewModelMessageText = viewModel.getMessageText();
            }
            // Points slot 0 at the current LiveData. A null view model leaves nothing watched, and
            // the text is then set to null.
            updateLiveDataRegistration(0, viewModelMessageText);


            if (viewModelMessageText != null) {
                // read viewModel.messageText.value
                viewModelMessageTextValue = viewModelMessageText.getValue();
            }
        }
        // Example: typing in messageInput sets the LiveData and slot 0 reports bit 0x1. That
        // passes 0x7 but not 0x4, so only setText runs.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, viewModelMessageTextValue);
        }
        // The watcher is attached only when bit 0x4 is set; a new view model or a message change
        // does not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageChangedListener);
        }
    }
}
