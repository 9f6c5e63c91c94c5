/*
 * Starts the day swap by storing both days in dayList, optionally broadcasting highlight clips,
 * and then posting SwapDaysStepTask in mode 0 with fromIndex and toIndex exchanged. Clips are sent
 * only when the context is an Activity that shows a daysGroup view. The step task waits 200 ms per
 * clip plus 1200 ms, so two clips give 1600 ms and no Activity gives 1200 ms.
 */
package collaboration;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedSwapDays;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.util.Util;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.List;

public final class SwapDaysTask implements Runnable {
    public final CollaboratedSwapDays days;
    public final List dayList;
    public final int fromIndex;
    public final DayItem fromDay;
    public final int toIndex;
    public final DayItem toDay;
    public final Context context;
    public final CollaboratedCopilot copilot;
    public final DaysItemAdapter adapter;
    public final DiffTripDetailList diffList;
    public final long delay;

    public SwapDaysTask(
            CollaboratedSwapDays days, List dayList, int fromIndex, DayItem fromDay, int toIndex, DayItem toDay,
            Context context, CollaboratedCopilot copilot, DaysItemAdapter adapter, DiffTripDetailList diffList, long delay
    ) {
        this.days = days;
        this.dayList = dayList;
        this.fromIndex = fromIndex;
        this.fromDay = fromDay;
        this.toIndex = toIndex;
        this.toDay = toDay;
        this.context = context;
        this.copilot = copilot;
        this.adapter = adapter;
        this.diffList = diffList;
        this.delay = delay;
    }

    @Override
    public void run() {
        // Each day is written at its own index, replacing what was there.
        dayList.set(fromIndex, fromDay);
        dayList.set(toIndex, toDay);
        List<ChatGptTrip.Clip> clips = new ArrayList<>();
        // Without an Activity or without the daysGroup view, no clips are built or sent, and only
        // the step task is posted.
        if (context instanceof Activity && ((Activity) context).findViewById(R.id.daysGroup) != null) {
            // The day tag serves as the row's view holder, and a null holder or view leaves that
            // day without a clip.
            RecyclerView.ViewHolder fromHolder = fromDay.getDayTag();
            View fromView = fromHolder == null ? null : fromHolder.itemView;
            if (fromView != null) {
                ChatGptTrip.Clip clip = new ChatGptTrip.Clip(2);
                TripDemoPlanEditCoachMarkTag.countBounds(fromView, clip, 0.0F, null);
                clip.setDuration(200L);
                clips.add(clip);
            }
            RecyclerView.ViewHolder toHolder = toDay.getDayTag();
            View toView = toHolder == null ? null : toHolder.itemView;
            if (toView != null) {
                ChatGptTrip.Clip clip = new ChatGptTrip.Clip(2);
                TripDemoPlanEditCoachMarkTag.countBounds(toView, clip, 0.0F, null);
                clip.setDuration(200L);
                clips.add(clip);
            }
            // The message clip is sent alongside however many highlight clips exist, from zero to
            // two, and needs a non-null copilot here.
            ChatGptTrip.Clip clip = new ChatGptTrip.Clip(3);
            clip.setDuration(200L);
            clip.setMsg(copilot.getMsg());
            // A fresh copy of clips is broadcast, while the local list keeps its size for the
            // delay computed after this block.
            Collaborated.sendClipsBroadcast(context, "swapDays", new ArrayList<>(clips), clip);
        }
        // The wait grows with the number of clips shown.
        Util.postDelayedOnMainThread(
                new SwapDaysStepTask(days, fromDay, toDay, adapter, toIndex, fromIndex, context, diffList, delay, 0),
                200L * (clips.size() + 3) + 600L
        );
    }
}
