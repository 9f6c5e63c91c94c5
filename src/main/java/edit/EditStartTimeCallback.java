package edit;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

/**
 * Result of the duration count after a collaborator edited a start time: redraws the changed rows,
 * brings the edited row into view when a copilot made the edit, and restarts arrangement when
 * refresh is set (as StayTimeCountCallback does for stay times).
 */
public final class EditStartTimeCallback implements CountDurationTime.CountDurationTimeCallback {
    public final Collaborated collaborated;
    public final boolean refresh;
    public final CollaboratedCopilot copilot;
    public final Context context;

    public EditStartTimeCallback(Collaborated collaborated, boolean refresh, CollaboratedCopilot copilot, Context context) {
        this.collaborated = collaborated;
        this.refresh = refresh;
        this.copilot = copilot;
        this.context = context;
    }

    @Override
    public void onDurationCounted(Context context, PoiInTripWrapper resetPoi, PoiInTripWrapper first, PoiInTripWrapper last) {
        if (first == null || last == null) {
            return;
        }
        MyTripPlansEditItemAdapter adapter = collaborated.getAdapter();
        if (adapter != null) {
            int start = first.getPositionInMgr();
            int end = last.getPositionInMgr();
            adapter.notifyItemRangeChanged(start, end - start + 1);
            RecyclerView recyclerView = adapter.getRecyclerView();
            if (copilot != null && resetPoi != null && recyclerView != null && resetPoi.getPositionInMgr() > -1) {
                recyclerView.scrollToPosition(resetPoi.getPositionInMgr());
            }
        }
        if (refresh) {
            PoiInTripWrapperMgr.getOrCreate(this.context != null ? this.context : context).restartArrange();
        }
    }
}
