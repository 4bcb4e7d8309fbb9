/*
 * Holds typed references to a chat screen's message field, send icon, input row and MessagesList,
 * together with the ConversationMessageMapper they are bound to. The constructor stores each view
 * once in a final field, and a subclass implements setViewModel; getViewModel returns whatever was
 * last stored in mViewModel.
 */
package com.pririlin.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.pririlin.ui.conversation.chat.ConversationMessageMapper;
import com.stfalcon.chatkit.messages.MessagesList;

public abstract class ConversationInputBinding extends ViewDataBinding {
    public final AppCompatEditText etMessage;
    public final AppCompatImageView ivSend;
    public final LinearLayout llInput;
    public final MessagesList messagesList;
    // variables
    protected ConversationMessageMapper mViewModel;

    protected ConversationInputBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatEditText etMessage, AppCompatImageView ivSend, LinearLayout llInput
            , MessagesList messagesList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.etMessage = etMessage;
        this.ivSend = ivSend;
        this.llInput = llInput;
        this.messagesList = messagesList;
    }
    public abstract void setViewModel(ConversationMessageMapper ViewModel);

    /**
     * Returns null until a model has been stored in mViewModel.
     */
    public ConversationMessageMapper getViewModel() {
        return mViewModel;
    }
}
