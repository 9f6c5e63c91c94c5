/*
 * Duration-count callback that, when refresh is set, restarts arrangement on the
 * PoiInTripWrapperMgr obtained for the callback's context. The three wrapper arguments are not
 * read.
 */
package collaboration;

import android.content.Context;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

public final class DurationRefreshCallback implements CountDurationTime.CountDurationTimeCallback {

    public final boolean refresh;
    public final int mode;

    public DurationRefreshCallback(boolean refresh, int mode) {
        this.mode = mode;
        this.refresh = refresh;
    }

    @Override
    public void onDurationCounted(Context context, PoiInTripWrapper resetPoi, PoiInTripWrapper first, PoiInTripWrapper last) {
        // Both branches do the same thing, so mode does not change behaviour, and with refresh
        // false the callback does nothing.
        switch (mode) {
            case 0:
                if (refresh) {
                    PoiInTripWrapperMgr.getOrCreate(context).restartArrange();
                }
                break;
            default:
                if (refresh) {
                    PoiInTripWrapperMgr.getOrCreate(context).restartArrange();
                }
        }
    }
}
