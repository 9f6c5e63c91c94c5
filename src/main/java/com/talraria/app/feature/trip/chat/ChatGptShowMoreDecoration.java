/*
 * Drives the floating "show more" button and the daily conversation counter for a chat list. As a
 * scroll listener, it hides the button when scrolling stops with the last item visible, and
 * otherwise refreshes the count of items below the screen. Tapping the button scrolls one item
 * further and hides the button once that reaches the end. updateConversationCount sets the counter
 * text and, while the counter is GONE, fades it in as the list's bottom padding grows to 42 dp.
 * mHasMoreDecoration records the last setMoreVisible request and gates the scroll-idle check.
 */
package com.talraria.app.feature.trip.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.core.util.WorkAroundLinearLayoutManager;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

class ChatGptShowMoreDecoration extends RecyclerView.OnScrollListener implements View.OnClickListener {

    private ExtendedFloatingActionButton mMoreView;
    private String _FORMAT_MORE;
    private RecyclerView mRecyclerView;
    /**
     * True after setMoreVisible(true); the scroll-idle logic runs only while it is set.
     */
    private boolean mHasMoreDecoration;
    private TextView mConversationCountView;
    private String _FORMAT_CONVERSATION_COUNT;


    public ChatGptShowMoreDecoration(FragmentActivity activity, RecyclerView recyclerView, ExtendedFloatingActionButton moreView, TextView countView) {
        mRecyclerView = recyclerView;

        mMoreView = moreView;
        moreView.setOnClickListener(this);

        mConversationCountView = countView;

        _FORMAT_MORE = activity.getString(R.string._chat_gpt_show_more_msg_count);
        _FORMAT_CONVERSATION_COUNT = activity.getString(R.string._chat_gpt_10_conversations_per_day);
    }

    public final void updateConversationCount(int used, int limit) {
        if (mConversationCountView != null) {
            // Both zero clears the text: (0, 0) gives null, while (3, 10) formats used and limit
            // into the counter string.
            String text = used != 0 || limit != 0
                    ? String.format(_FORMAT_CONVERSATION_COUNT, used, limit) : null;

            mConversationCountView.setText(text); // 顯示數量

            // The fade runs only while the counter is GONE; onAnimationStart makes it VISIBLE, so
            // later calls just change the text.
            if (mConversationCountView.getVisibility() == View.GONE) {
                mConversationCountView.animate()
                        .setUpdateListener(animation ->
                                applyAnimatedPadding(this, animation))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Reached through the static accessor because this anonymous
                                // listener needs the owner's counter view.
                                if (getMoreTextView(ChatGptShowMoreDecoration.this) != null) {
                                    getMoreTextView(ChatGptShowMoreDecoration.this).setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .alphaBy(0.f)
                        .alpha(1.f)
                        .setDuration(350)
                        .start();
            }
        }
    }

    public static void applyAnimatedPadding(ChatGptShowMoreDecoration owner, ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        // Padding follows the animated fraction, for example dpToPx(21) at 0.5 and dpToPx(42) at
        // the end; left, top and right are reset to 0.
        owner.mRecyclerView.setPadding(0, 0, 0, (int) Util.dpToPx(42 * fraction));
    }

    public static TextView getMoreTextView(ChatGptShowMoreDecoration owner) {
        return owner.mConversationCountView;
    }

    /**
     * Takes the larger of the two last-visible positions. With 20 items and last visible position
     * 14, remaining is 20 - 14 - 1 = 5. A null manager or -1 (nothing laid out) gives 0. The text
     * changes only when remaining is positive, and the method returns whether it is.
     */
    public final boolean updateRemainingCount(WorkAroundLinearLayoutManager layoutManager) {
        int remaining = 0;

        if (layoutManager != null) {
            final int size = layoutManager.getItemCount();
            final int last = Math.max(
                    layoutManager.findLastCompletelyVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition());

            if (last != -1) {
                remaining = size - last - 1;
            }
        }

        final boolean update = remaining > 0;

        if (update) {
            mMoreView.setText(String.format(_FORMAT_MORE, remaining));
        }

        return update;
    }

    public final void setMoreVisible(boolean visible) {
        // Stored before the show or hide so onScrollStateChanged knows whether the button is meant
        // to be up.
        mHasMoreDecoration = visible;

        if (visible) {
            // show and hide are called only when the on-screen state differs.
            if (!mMoreView.isShown()) {
                mMoreView.show();
            }
        } else {
            if (mMoreView.isShown()) {
                mMoreView.hide();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mRecyclerView == null) {
            return;
        }

        // The cast requires the list to use WorkAroundLinearLayoutManager; any other manager
        // throws ClassCastException.
        WorkAroundLinearLayoutManager layoutManager = (WorkAroundLinearLayoutManager) mRecyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        final int size = layoutManager.getItemCount();
        final int last = layoutManager.findLastVisibleItemPosition();
        final int lastCompletely = layoutManager.findLastCompletelyVisibleItemPosition();

        // Counts from the last fully visible item, so the partly visible next row becomes the
        // target; if nothing is fully visible, the last partly visible item is used instead.
        boolean more = (lastCompletely >= 0 && lastCompletely < size);

        if (more) {
            mRecyclerView.smoothScrollToPosition(lastCompletely + 1);
        } else {
            more = (last >= 0 && last < size);
            if (more) {
                mRecyclerView.smoothScrollToPosition(last + 1);
            }
        }

        updateRemainingCount(layoutManager);

        // Hide the button once the scroll reaches the last item.
        if (more) {
            // Example: with 10 items and lastCompletely 8, the target 9 is the final item and 8 +
            // 2 == 10, so the button hides.
            if (size == ((lastCompletely >= 0 && lastCompletely < size
                    ? lastCompletely : last) + 2)) {
                setMoreVisible(false);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Works only once scrolling has settled and the button has been requested.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && mHasMoreDecoration
                && mMoreView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            // end is the last adapter index, clamped to 0 for a missing or empty adapter.
            final int end = Math.max(0, adapter == null ? 0 : adapter.getItemCount() - 1);

            WorkAroundLinearLayoutManager layoutManager =
                    (WorkAroundLinearLayoutManager) recyclerView.getLayoutManager();

            final int last = layoutManager == null ? -1 : layoutManager.findLastVisibleItemPosition();
            final int lastCompletely = layoutManager == null ? -1 : layoutManager.findLastCompletelyVisibleItemPosition();

            // The last item counts as reached whether it is partly or fully visible.
            if ((last >= 0 && last == end)
                    || (lastCompletely >= 0 && lastCompletely == end)) {
                setMoreVisible(false);
            }

            // Refreshes the count only while the button is still on screen.
            if (mMoreView.isShown()) {
                updateRemainingCount(layoutManager);
            }
        }
    }
}
