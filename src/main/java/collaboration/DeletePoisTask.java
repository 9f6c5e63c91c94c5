/*
 * Two-step runnable for deleted points of interest. Mode 0 refreshes the adapter and, given a
 * copilot and an Activity context, posts mode 1 after 550 ms. Mode 1 broadcasts a 300 ms message
 * clip under deletePois.
 */
package collaboration;

import android.app.Activity;
import android.content.Context;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedDeletePois;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.util.Util;

public final class DeletePoisTask implements Runnable {
    public final CollaboratedDeletePois pois;
    public final CollaboratedCopilot copilot;
    public final Context context;
    public final int mode;

    public DeletePoisTask(CollaboratedDeletePois pois, CollaboratedCopilot copilot, Context context, int mode) {
        this.mode = mode;
        this.pois = pois;
        this.copilot = copilot;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The copilot check matters because mode 1 calls getMsg on it.
                if (copilot != null && context instanceof Activity) {
                    Util.postDelayedOnMainThread(new DeletePoisTask(pois, copilot, context, 1), 550L);
                }
                pois.getAdapter().notifyDataSetChanged();
                break;
            // Every mode other than 0 lands here.
            default:
                ChatGptTrip.Clip clip = new ChatGptTrip.Clip(3);
                clip.setDuration(300L);
                clip.setMsg(copilot.getMsg());
                // Only the message clip is sent and no highlight clip, so the first clip argument
                // is null.
                Collaborated.sendClipBroadcast(context, "deletePois", null, clip);
                break;
        }
    }
}
