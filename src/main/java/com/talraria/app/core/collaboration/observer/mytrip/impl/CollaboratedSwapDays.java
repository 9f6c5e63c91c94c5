/*
 * Replays a collaborator's day swap in the trip editor. Without a copilot, the diff list is
 * injected into the adapter at once. With a copilot, the day strip and the trip list are first
 * scrolled to the target day. A SwapDaysTask is then posted on the main thread, holding the two
 * day items, their positions, the diff list and the animation duration. If any of the day list or
 * the two layout managers can't be resolved, nothing happens at all, and the diff is not injected
 * either.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitSwapDays;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.util.Util;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;
import com.talraria.core.util.WorkAroundLinearLayoutManager;

import collaboration.SwapDaysTask;

import java.util.List;

public class CollaboratedSwapDays extends Collaborated implements EmitSwapDays.OnCollaboratedSwapDaysListener
{
    @Override
    public final void onDaysSwapped(Context context, ReindexDaySequenceRequest request, int daysGroupTagPos, DiffTripDetailList diffTripDetailList, CollaboratedCopilot copilot, boolean swapAlsoPlans) {

        MyTripPlansEditItemAdapter adapter = getAdapter();

        // A missing adapter returns before either path, so not even the plain diff injection runs.
        if (adapter == null) {
            return;
        }

        // Without a copilot the diff is injected straight into the adapter with no scrolling or
        // delay, and nothing runs after it.
        if (copilot == null)
        {
            diffTripDetailList.inject(context, "swapDays", getAdapter(), () -> {
            });

            return;
        }

        // 450 ms is used only when the day strip has no item animator; otherwise its move duration
        // replaces it and sets both the post delay and the value passed to the task.
        long animDuration = 450L;

        // Each lookup passes null along, so a missing days tag, RecyclerView or days adapter
        // leaves the later values null and the guarded block below is skipped.
        DaysGroupTag daysGroupTag = adapter.getDaysGroupTag();
        RecyclerView recyclerView = daysGroupTag == null ? null : daysGroupTag.getDaysRecyclerView();
        RecyclerView.ItemAnimator animator = recyclerView == null ? null : recyclerView.getItemAnimator();
        DaysItemAdapter daysItemAdapter = daysGroupTag == null ? null : daysGroupTag.getDaysItemAdapter();
        List<DayItem> list =  daysItemAdapter == null ? null : daysItemAdapter.getDayItems();

        animDuration = animator == null ? animDuration : animator.getMoveDuration();

        RecyclerView.LayoutManager layoutManagerFromAdapter = recyclerView == null ? null : recyclerView.getLayoutManager();

        RecyclerView.LayoutManager tripLayoutManager = adapter.getRecyclerView() == null ? null : adapter.getRecyclerView().getLayoutManager();
        // The trip list's layout manager counts only if it is a WorkAroundLinearLayoutManager; any
        // other type leaves it null and skips the swap.
        LinearLayoutManager layoutManagerFromTrip = tripLayoutManager instanceof WorkAroundLinearLayoutManager ? (WorkAroundLinearLayoutManager)tripLayoutManager : null;

        if (list != null && layoutManagerFromAdapter != null && layoutManagerFromTrip != null) {

            // Both request positions are shifted up by one before they index the day items and the
            // group headers; for example, request positions 0 and 2 become 1 and 3.
            final int fromDayPos = request.fromDayPos() + 1;
            final int toDayPos = request.toDayPos() + 1;

            // Ordering by min/max makes fromItem always the earlier day; for example, shifted
            // positions 4 and 2 give fromPosition 2 and toPosition 4.
            int fromPosition = Math.min(toDayPos, fromDayPos);
            int toPosition = Math.max(toDayPos, fromDayPos);
            final DayItem fromItem = list.get(fromPosition);

            final DayItem toItem = list.get(toPosition);

            // The day strip scrolls to the shifted target day as requested, not to the ordered
            // toPosition.
            layoutManagerFromAdapter.scrollToPosition(toDayPos);

            // A header value of -1 means the day has no group; otherwise the list scrolls to one
            // past the header, clamped to the last item. For example, a header at 10 with 11 items
            // makes the target 11, which clamps to 10.
            int firstPositionOfGroup = adapter.getDayGroupHeaders().get(toDayPos);

            if (firstPositionOfGroup > -1) {
                int positionTarget = firstPositionOfGroup + 1;
                layoutManagerFromTrip.scrollToPosition(
                        Math.min(adapter.getItemCount()-1, positionTarget)
                );
            }

            // The swap runs after the item move animation duration has passed.
            Util.postDelayedOnMainThread(
                    new SwapDaysTask(this, list, toPosition, fromItem, fromPosition, toItem, context, copilot, daysItemAdapter, diffTripDetailList, animDuration), animDuration);
        }
    }

    public CollaboratedSwapDays(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils) {
        super(context, adapter, tripPlansOnMapUtils);
    }
}
