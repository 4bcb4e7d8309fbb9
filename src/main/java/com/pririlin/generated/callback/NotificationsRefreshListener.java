/*
 * Forwards a SwipeRefreshLayout refresh to a RefreshHandler with the source id fixed at
 * construction; the handler gets only that id, since onRefresh carries no view or other argument.
 */
package com.pririlin.generated.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A pull to refresh, passed on to the binding with the id of the expression that set it. */
public final class NotificationsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshHandler mListener;
    final int mSourceId;

    public NotificationsRefreshListener(RefreshHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mListener.onRefresh(mSourceId);
    }

    public interface RefreshHandler {
        void onRefresh(int sourceId);
    }
}
