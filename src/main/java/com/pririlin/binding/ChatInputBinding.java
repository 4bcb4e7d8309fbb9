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

/**
 * Binds the comment input two ways: viewModel.messageText is written into the input, and text
 * typed in the input is written back.
 */
public class ChatInputBinding extends ChatInputBaseBinding  {

    /**
     * No included layouts; four view slots, where 0 is the root and 1 is the message input.
     */
    private static final ViewDataBinding.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rvComments, 2);
        sViewsWithIds.put(R.id.ivMessageAttachment, 3);
    }

    @SuppressWarnings("unused")
    private final LinearLayout rootLayout;

    // Writes text typed into the message input back to viewModel.messageText
    private androidx.databinding.h messageTextWatcher = new androidx.databinding.h() {
        @Override
        public void a() {
            // Inverse of viewModel.messageText.get()
            String messageTextGet = androidx.databinding.a.d.a(messageInput);
            // viewModel.messageText
            androidx.lifecycle.w<java.lang.String> viewModelMessageText = null;
            // viewModel.messageText != null
            boolean viewModelMessageTextJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.pririlin.ui.query.comments.CommentsViewModel viewModel = ChatInputBinding.this.viewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMessageText = viewModel.getMessageText();

                viewModelMessageTextJavaLangObjectNull = (viewModelMessageText) != (null);
                if (viewModelMessageTextJavaLangObjectNull) {



                    // Writing back sets the same observed value; the later rebind writes the text
                    // back into the input.
                    viewModelMessageText.b(((java.lang.String) (messageTextGet)));
                }
            }
        }
    };

    /**
     * Starts as all bits set so that everything is treated as dirty until the first rebind clears
     * it.
     */
    private long mDirtyFlags = -1;

    private ChatInputBinding(androidx.databinding.f bindingComponent, View root, Object[] bindings) {
        // One observed local field, messageText at id 0. Bits: text 0x1, viewModel 0x2, all 0x4.
        super(bindingComponent, root, 1
                , (AppCompatEditText) bindings[1]
                , (ImageButton) bindings[3]
                , (RecyclerView) bindings[2]
        );
        this.messageInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        e();
    }

    public ChatInputBinding(androidx.databinding.f bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 4, ChatInputBinding.sIncludes, ChatInputBinding.sViewsWithIds));
    }

    // Marks every binding as dirty.
    @Override
    public void e() {
        synchronized(this) {
            // 0x4 is the "all" bit, which also attaches the text watcher.
            mDirtyFlags = 0x4L;
        }
        h();
    }

    // Reports whether bindings are still pending.
    @Override
    public boolean f() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Sets a variable by its id; 28 is the view model variable.
    @Override
    public boolean a(int variableId, Object variable)  {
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
        a(28);
        super.h();
    }

    // Marks the dirty flag of the observed field that changed.
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMessageChanged((androidx.lifecycle.w<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onMessageChanged(androidx.lifecycle.w<String> viewModelMessageText, int fieldId) {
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
    protected void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock so that changes arriving during the
            // rebind are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String viewModelMessageTextGet = null;
        com.pririlin.ui.query.comments.CommentsViewModel viewModel = this.viewModel;
        androidx.lifecycle.w<java.lang.String> viewModelMessageText = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.messageText
                    viewModelMessageText = viewModel.getMessageText();
                }
                // Moves the observer to the current messageText value, or clears it when null, so
                // a text change sets bit 0x1.
                a(0, viewModelMessageText);


                if (viewModelMessageText != null) {
                    // read viewModel.messageText.get()
                    viewModelMessageTextGet = viewModelMessageText.b();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null text is passed as is when there is no view model or no messageText.
            androidx.databinding.a.d.a(this.messageInput, viewModelMessageTextGet);
        }
        // The watcher is attached only on a full rebind, so it is not added again when the text or
        // view model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.a.d.a(this.messageInput, (androidx.databinding.a.d.b_2)null, (androidx.databinding.a.d.c)null, (androidx.databinding.a.d.a_2)null, messageTextWatcher);
        }
    }
}
