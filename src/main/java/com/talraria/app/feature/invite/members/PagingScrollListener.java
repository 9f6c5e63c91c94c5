package com.talraria.app.feature.invite.members;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Paging for a vertical list: scrolling down to within limit rows of the end asks the callback
 * for the next page (not while the refresh layout spins), and the edge listener decides whether
 * pull-to-refresh is on while the list is at its top.
 */
public class PagingScrollListener extends RecyclerView.OnScrollListener {

    public interface Callback {
        void onScrollLast(SwipeRefreshLayout layout, RecyclerView view);
    }

    public interface EdgeListener {
        /** True when pull-to-refresh may start at the top. */
        boolean onScrollTop();
    }

    private final SwipeRefreshLayout mLayout;
    private final int mLimit;
    private final Callback mCallback;
    private final EdgeListener mEdgeListener;

    public PagingScrollListener(SwipeRefreshLayout layout, int limit, Callback callback, EdgeListener edgeListener) {
        mLayout = layout;
        mLimit = limit;
        mCallback = callback;
        mEdgeListener = edgeListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mEdgeListener != null && mLayout != null && !recyclerView.canScrollVertically(-1)) {
            mLayout.setEnabled(mEdgeListener.onScrollTop());
        }
        if (mCallback == null || dy <= 0 || (mLayout != null && mLayout.isRefreshing())) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (lm == null || adapter == null || lm.getChildCount() == 0) {
            return;
        }
        int last = lm.getPosition(lm.getChildAt(lm.getChildCount() - 1));
        if (last >= adapter.getItemCount() - mLimit) {
            mCallback.onScrollLast(mLayout, recyclerView);
        }
    }
}
