package collaboration;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedReindexDaySequence;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedSwapDays;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that follows a change of order, chosen by mode:
 * 0 runs after a collaborator's day reorder was injected: the map is refreshed and, with a
 * copilot, its message follows 550 ms later (mode 1);
 * 2 takes trips to append to the cover list off the main thread and appends them on it (mode 3);
 * 4 injects the swapped days of a collaborator into the trip list once the swap animation ended.
 */
public final class ReindexCallback implements Runnable
{
    private final Object mTarget;
    private final Object mFirst;
    private final Object mSecond;
    private final int mMode;

    public ReindexCallback(CollaboratedReindexDaySequence sequence, CollaboratedCopilot copilot, Context context, int mode)
    {
        this((Object) sequence, copilot, context, mode);
    }

    public ReindexCallback(RecyclerView.Adapter adapter, List<TripRequest> trips, List<TripRequest> added, int mode)
    {
        this((Object) adapter, trips, mode == 2 ? new ArrayList<>(added) : added, mode);
    }

    public ReindexCallback(CollaboratedSwapDays days, Context context, DiffTripDetailList list)
    {
        this(days, context, list, 4);
    }

    private ReindexCallback(Object target, Object first, Object second, int mode)
    {
        mTarget = target;
        mFirst = first;
        mSecond = second;
        mMode = mode;
    }

    @Override
    public void run()
    {
        switch (mMode)
        {
            case 0:
            {
                CollaboratedCopilot copilot = (CollaboratedCopilot) mFirst;
                Context context = (Context) mSecond;

                refreshMap((Collaborated) mTarget);

                if (copilot != null && context instanceof Activity)
                {
                    Util.postDelayedOnMainThread(new ReindexCallback(mTarget, copilot, context, 1), 550L);
                }
                break;
            }
            case 1:
            {
                ChatGptTrip.Clip clip = new ChatGptTrip.Clip(3);
                clip.setDuration(300L);
                clip.setMsg(((CollaboratedCopilot) mFirst).getMsg());
                Collaborated.sendClipBroadcast((Context) mSecond, "reindexDaySequence", null, clip);
                break;
            }
            case 2:
            {
                // The caller may go on changing its list, so the trips were copied when this was made.
                List<TripRequest> added = new ArrayList<>((List<TripRequest>) mSecond);
                Util.postOnMainThread(new ReindexCallback(mTarget, mFirst, added, 3));
                break;
            }
            case 3:
            {
                List<TripRequest> trips = (List<TripRequest>) mFirst;
                List<TripRequest> added = (List<TripRequest>) mSecond;
                int start = trips.size();

                trips.addAll(added);
                ((RecyclerView.Adapter) mTarget).notifyItemRangeInserted(start, added.size());
                break;
            }
            case 4:
            {
                CollaboratedSwapDays days = (CollaboratedSwapDays) mTarget;

                ((DiffTripDetailList) mSecond).inject((Context) mFirst, "swapDays", days.getAdapter(), () -> refreshMap(days));
                break;
            }
            default:
                throw new IllegalArgumentException("ReindexCallback mode " + mMode);
        }
    }

    private static void refreshMap(Collaborated collaborated)
    {
        TripPlansOnMapUtils map = collaborated.getTripPlansOnMapUtils();

        if (map != null)
        {
            map.refreshMapAdapter();
        }
    }
}
