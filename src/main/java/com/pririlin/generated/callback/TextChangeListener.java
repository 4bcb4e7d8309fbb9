/*
 * Forwards each text change from the binding adapter to a Listener, adding the source id fixed at
 * construction in front of the unchanged arguments: the text, the start of the change, and the
 * replaced and inserted lengths.
 */
package com.pririlin.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** A text change, passed on to the binding with the id of the expression that set it. */
public final class TextChangeListener implements TextViewBindingAdapter.OnTextChanged {
    final Listener mListener;
    final int mSourceId;

    public TextChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mListener.onTextChanged(mSourceId, s, start, before, count);
    }

    public interface Listener {
        void onTextChanged(int sourceId, CharSequence s, int start, int before, int count);
    }
}
