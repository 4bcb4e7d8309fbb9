/*
 * Forwards a view click to a Listener together with the source id fixed at construction, so one
 * listener can tell apart the expressions whose clicks it receives.
 */
package com.pririlin.generated.callback;

/** A view's click, passed on to the binding with the id of the expression that set it. */
public final class ClickHandler implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onClick(int sourceId, android.view.View callbackArg_0);
    }
}
