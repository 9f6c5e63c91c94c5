/*
 * Sends one extra move notice when the gap allows it, then posts next on the main thread.
 */
package collaboration;

import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.util.Util;

public final class DaysMoveRetryTask implements Runnable {
    public final int fromPos;
    public final int toPos;
    public final DaysItemAdapter adapter;
    public final SwapDaysStepTask next;
    public final long delay;

    public DaysMoveRetryTask(int fromPos, int toPos, DaysItemAdapter adapter, SwapDaysStepTask next, long delay) {
        this.fromPos = fromPos;
        this.toPos = toPos;
        this.adapter = adapter;
        this.next = next;
        this.delay = delay;
    }

    @Override
    public void run() {
        // Only a gap above one moves an item. With fromPos 5 and toPos 2 it moves 4 to 2 and waits
        // delay; with fromPos 3 and toPos 2 it moves nothing and posts next with no wait.
        boolean canRetry = fromPos - toPos > 1;

        if (canRetry) {
            adapter.notifyItemMoved(fromPos - 1, toPos);
        }

        Util.postDelayedOnMainThread(next, canRetry ? delay : 0);
    }
}
