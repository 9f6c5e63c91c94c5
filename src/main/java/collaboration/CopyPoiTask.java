/*
 * Two-step runnable for a copied point of interest. Mode 0 refreshes the whole adapter and, when a
 * copilot is set, posts mode 1 on the main thread 550 ms later. Mode 1 measures the row at
 * position and broadcasts a highlight clip and a message clip under copyPoi. The constructors
 * differ only in parameter order, which fixes the mode.
 */
package collaboration;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedCopyPoi;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;

public final class CopyPoiTask implements Runnable {
    public final CollaboratedCopyPoi copyPoi;
    public final SortedList adapter;
    public final int position;
    public final Context context;
    public final CollaboratedCopilot copilot;
    public final int mode;

    /**
     * Passing the copilot as the second argument gives mode 0, the refresh step.
     */
    public CopyPoiTask(CollaboratedCopyPoi copyPoi, CollaboratedCopilot copilot, SortedList adapter, int position, Context context) {
        mode = 0;
        this.copyPoi = copyPoi;
        this.copilot = copilot;
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    /**
     * Passing the copilot as the fourth argument gives mode 1, the highlight step that mode 0
     * posts.
     */
    public CopyPoiTask(CollaboratedCopyPoi copyPoi, SortedList adapter, int position, CollaboratedCopilot copilot, Context context) {
        mode = 1;
        this.copyPoi = copyPoi;
        this.adapter = adapter;
        this.position = position;
        this.copilot = copilot;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                copyPoi.getAdapter().notifyDataSetChanged();
                // Without a copilot the task ends after the refresh and sends no clips.
                if (copilot == null) return;
                Util.postDelayedOnMainThread(
                        new CopyPoiTask(copyPoi, adapter, position, copilot, context),
                        550L
                );
                break;
            case 1:
                // With no holder bound at position, nothing is shown.
                RecyclerView.ViewHolder holder = copyPoi.getAdapter().getRecyclerView().findViewHolderForAdapterPosition(position);
                View view = holder == null ? null : holder.itemView;
                if (view != null) {
                    // Clip type 2 takes the bounds of the row's view and runs for 200 ms.
                    ChatGptTrip.Clip clip = new ChatGptTrip.Clip(2);
                    TripDemoPlanEditCoachMarkTag.countBounds(view, clip, 0.0F, null);
                    clip.setDuration(200L);
                    ChatGptTrip.Clip clip1 = new ChatGptTrip.Clip(3);
                    // The message clip copies that duration, so both last 200 ms. It needs a
                    // non-null copilot, which mode 0 checks before posting this step.
                    clip1.setDuration(clip.getDuration());
                    clip1.setMsg(copilot.getMsg());
                    Collaborated.sendClipBroadcast(context, "copyPoi", clip, clip1);
                }
                break;
        }
    }
}
