/*
 * Duration-count callback whose target is a Context in mode 0 or a CollaboratedEditStayTime in
 * mode 1, chosen by which constructor runs. Mode 0 may restart arrangement for the target context,
 * while mode 1 redraws the rows between the counted first and last wrappers.
 */
package collaboration;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.core.collaboration.observer.mytrip.impl.CollaboratedEditStayTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

public final class StayTimeCountCallback implements CountDurationTime.CountDurationTimeCallback {
    public final boolean refresh;
    public final Object target;
    public final int mode;

    public StayTimeCountCallback(Context target, boolean refresh) {
        mode = 0;
        this.refresh = refresh;
        this.target = target;
    }

    public StayTimeCountCallback(CollaboratedEditStayTime target, boolean refresh) {
        mode = 1;
        this.target = target;
        this.refresh = refresh;
    }

    @Override
    public void onDurationCounted(Context context, PoiInTripWrapper resetPoi, PoiInTripWrapper first, PoiInTripWrapper last) {
        switch (mode) {
            case 0:
                if (refresh) {
                    // Here the manager comes from the stored target, not from the callback's
                    // context argument.
                    PoiInTripWrapperMgr.getOrCreate((Context) target).restartArrange();
                }
                break;
            case 1:
                Collaborated collaborated = (CollaboratedEditStayTime) target;
                // If either wrapper is missing, both the redraw and the restart are skipped, even
                // with refresh set.
                if (first != null && last != null) {
                    int start = first.getPositionInMgr();
                    int end = last.getPositionInMgr();
                    // The range is inclusive, so positions 3 and 6 redraw 4 rows starting at 3.
                    collaborated.getAdapter().notifyItemRangeChanged(start, end - start + 1);
                    if (refresh) {
                        // Mode 1 takes the manager from the callback's context argument, unlike
                        // mode 0.
                        PoiInTripWrapperMgr.getOrCreate(context).restartArrange();
                    }
                }
                break;
        }
    }
}
