/*
 * Animates a swap of two day rows in steps posted on the main thread. Mode 0 notifies a move from
 * fromPos to toPos and, after delay, runs a DaysMoveRetryTask with the positions reversed, which
 * may notify one more move and then runs a mode 1 copy of this task. Mode 1 exchanges the day data
 * of the two items, redraws the range between them and, after delay, posts a ReindexCallback.
 */
package collaboration;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedSwapDays;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.util.Util;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

public final class SwapDaysStepTask implements Runnable {
    public final CollaboratedSwapDays days;
    public final DayItem item;
    public final DayItem item1;
    public final DaysItemAdapter adapter;
    public final int fromPos;
    public final int toPos;
    public final Context context;
    public final DiffTripDetailList list;
    public final long delay;
    public final int mode;

    public SwapDaysStepTask(
            CollaboratedSwapDays days, DayItem item, DayItem item1, DaysItemAdapter adapter, int fromPos, int toPos,
            Context context, DiffTripDetailList list, long delay, int mode
    ) {
        this.mode = mode;
        this.days = days;
        this.item = item;
        this.item1 = item1;
        this.adapter = adapter;
        this.fromPos = fromPos;
        this.toPos = toPos;
        this.context = context;
        this.list = list;
        this.delay = delay;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                SwapDaysStepTask next = new SwapDaysStepTask(days, item, item1, adapter, fromPos, toPos, context, list, delay, 1);
                // For example, fromPos 2 and toPos 5 move 2 to 5, and then the retry task, given 5
                // and 2, moves 4 to 2.
                adapter.notifyItemMoved(fromPos, toPos);
                Util.postDelayedOnMainThread(
                        new DaysMoveRetryTask(toPos, fromPos, adapter, next, delay),
                        delay
                );
                break;
            }
            default: {
                // Swap the tag, title and index of the two days.
                int dayIndex = item.getDay();
                // The values of item are saved before it is overwritten, so item1 can take them
                // afterwards.
                String title = item.getStartDate();
                DayTag tag = item.getDayTag();
                item.setDayTag(item1.getDayTag());
                item.setStartDate(item1.getStartDate());
                item.setDay(item1.getDay());
                item1.setDayTag(tag);
                item1.setStartDate(title);
                item1.setDay(dayIndex);
                // The range is inclusive, so fromPos 2 and toPos 5 redraw 4 rows starting at 2.
                adapter.notifyItemRangeChanged(fromPos, toPos - fromPos + 1);
                Util.postDelayedOnMainThread(
                        new ReindexCallback(days, context, list),
                        delay
                );
            }
        }
    }
}
