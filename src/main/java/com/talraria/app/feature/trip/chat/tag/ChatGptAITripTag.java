/*
 * Shows a whole trip as two linked horizontal lists: a row of day headers and a paged list with
 * one page per day. The selected day lives in the bound ChatGptTrip, so it survives rebinding.
 * Tapping a header runs onClick, which this tag passes to the header adapter; it updates the
 * selection and scrolls the pages. Finishing a page swipe updates the selection and scrolls the
 * headers. Both paths return early until updateView has bound a trip and its adapters.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.chat.ChatGptTripDayHeaderAdapter;
import com.talraria.app.feature.trip.chat.ChatGptTripItemsAdapter;
import com.talraria.app.feature.trip.chat.request.ChatGptResult;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

public class ChatGptAITripTag extends ChatGptTag implements View.OnClickListener {

    @BindView(R.id.dayHeaders)
    RecyclerView mDayHeaders;
    @BindView(R.id.pois)
    RecyclerView mTrips;

    /**
     * Trip from the last bind, or null when the bound message had no trip; both sync paths read
     * and write its selected day.
     */
    private ChatGptResult.ChatGptTrip mData;

    public ChatGptAITripTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_chat_gpt_trip_ai_trip, context, onClickListener, parent);

        // Snapping makes each settled scroll line up a single day page, so the first completely
        // visible item is taken as the current day.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(mTrips);

        // Keeps the selected day header in sync with the day page scrolled into view.
        mTrips.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a settled scroll is handled, so the selection changes once per swipe and
                // not on every frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

                // The cast expects the pages list to use WorkAroundLinearLayoutManager; any other
                // manager would throw ClassCastException here.
                WorkAroundLinearLayoutManager layoutManager = (WorkAroundLinearLayoutManager)
                        recyclerView.getLayoutManager();

                RecyclerView.Adapter adapter = mDayHeaders.getAdapter();

                if (adapter == null || getTrip(ChatGptAITripTag.this) == null || layoutManager == null) return;

                int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                int currentSelected = getTrip(ChatGptAITripTag.this).selectedDay();

                if (currentSelected == currentPosition) return;

                // Both the old and the new header are refreshed so one loses its highlight and the
                // other gains it; e.g. moving from day 0 to day 2 redraws headers 0 and 2.
                getTrip(ChatGptAITripTag.this).setSelectedDay(currentPosition);
                adapter.notifyItemChanged(currentSelected);
                adapter.notifyItemChanged(currentPosition);

                WorkAroundLinearLayoutManager tripDayLm = (WorkAroundLinearLayoutManager) mDayHeaders.getLayoutManager();

                if (tripDayLm != null) {
                    int firstItem = tripDayLm.findFirstCompletelyVisibleItemPosition();
                    int lastItem = tripDayLm.findLastCompletelyVisibleItemPosition();
                    // The header list scrolls only when the new day is not strictly inside the
                    // fully visible header range; e.g. with headers 1 to 4 fully visible, day 3
                    // causes no scroll while day 1 or day 4 does.
                    if (firstItem >= currentPosition || (lastItem <= currentPosition)) {
                        mDayHeaders.smoothScrollToPosition(currentPosition);
                    }
                }
            }
        });
    }

    @Override
    public final Object getData() {
        return mData;
    }

    /**
     * Clicks on the detail area go through the shared click path, which tags the view with this
     * holder so the receiver can call getData for the trip.
     */
    @OnClick(R.id.chatGPTItemTripDetail)
    @Override
    public void click(View view) {
        super.click(view);
    }

    @Override
    public void onClick(View v) {
        // Only header taps are handled, and the cast expects the header view's tag to be its
        // ChatGptAIDayHeaderTag.
        if (v.getId() == R.id.dayHeader) {
            RecyclerView.Adapter mDayHeadersAdapter = mDayHeaders.getAdapter();

            int position = ((ChatGptAIDayHeaderTag) v.getTag()).getBindingAdapterPosition();

            // A position of -1 means the header is no longer bound to an adapter item, so the tap
            // is ignored.
            if (position > -1 && mDayHeadersAdapter != null && mData != null) {
                int currentSelected = mData.selectedDay();

                // Tapping the day that is already selected does nothing. Otherwise both headers
                // redraw and the pages scroll to the tapped day; when that scroll settles, the
                // scroll listener finds the day already selected and returns early.
                if (currentSelected != position) {
                    mData.setSelectedDay(position);

                    mDayHeadersAdapter.notifyItemChanged(position);
                    mDayHeadersAdapter.notifyItemChanged(currentSelected);
                    mTrips.smoothScrollToPosition(position);
                }
            }
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        // Data other than ChatGptMessages, or a message without a trip, leaves mData null and
        // keeps the old adapters, so both sync paths stop at their null checks.
        ChatGptResult.ChatGptTrip tripData = null;
        if (data instanceof ChatGptResult.ChatGptMessages)
            tripData = ((ChatGptResult.ChatGptMessages) data).message().trip();

        if ((mData = tripData) != null) {
            // New adapters are built on every bind. The header adapter gets this tag as its click
            // listener, so header taps land in onClick, while the pages get the row's outer
            // listener.
            mDayHeaders.setAdapter(new ChatGptTripDayHeaderAdapter(getContext(), mData, mData.dayCount(), this));
            mTrips.setAdapter(new ChatGptTripItemsAdapter(getContext(), mData.days(), getOnClickListener()));
            RecyclerView.LayoutManager mTripsLayoutManager = mTrips.getLayoutManager();
            // Jumps without animation to the stored day, so a recycled row reopens on the day last
            // chosen for this trip.
            if (mTripsLayoutManager != null) mTripsLayoutManager.scrollToPosition(mData.selectedDay());

            // The cast holds because tripData is non-null only when data was a ChatGptMessages.
            applyBlockBackground(((ChatGptResult.ChatGptMessages) data).blockType());
        }
    }

    /**
     * Returns the trip currently bound to the tag, or null; the scroll listener reads it afresh on
     * each callback.
     */
    public static ChatGptResult.ChatGptTrip getTrip(ChatGptAITripTag tag) {
        return tag.mData;
    }
}
