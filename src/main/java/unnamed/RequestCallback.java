package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerFileNoteActivity;
import com.talraria.app.feature.trip.container.TripContainerItemListActivity;
import com.talraria.app.feature.trip.container.TripContainerSetupActivity;
import com.talraria.app.feature.trip.container.TripContainerShareOptsActivity;
import com.talraria.app.feature.trip.container.adapter.tag.itinerary.ContainerJournalItemTag;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.app.util.AdMobUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.Result;

import java.text.SimpleDateFormat;

/**
 * A request reply, a screen result or an ad record handed on with what its caller kept; the kind
 * says which caller and role:
 * 3 the itinerary places for the collections map (load), 4 the note block created, 5 the journal deleted, 6 the dates picked for the container being set
 * up, 7 the rewarded ad watched, 8 the first itinerary's places for a share.
 */
public final class RequestCallback implements RequestApi.Callback<Result>, ActivityResultCallback<ActivityResult>,
        AdMobUtil.RecordHistory {

    private final Object target;
    private final Object data;
    private final byte kind;

    public RequestCallback(Object target, Object data, byte kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 4:
                ((TripContainerFileNoteActivity) target).onBlockCreated((ContainerFileNoteDictionary.BookingNoteWrapper) data, result);
                break;
            case 5: {
                TripContainerItemListActivity activity = (TripContainerItemListActivity) target;
                if (result != null && result.isOK()) {
                    activity.onJournalRemoved((ContainerJournalItemTag) data);
                } else {
                    Toast.makeText(activity, R.string.snack_oops, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 8:
                ((TripContainerShareOptsActivity) target).onPoiResult((ShareTask) data,
                        result instanceof GetPoiInTripResult ? (GetPoiInTripResult) result : null);
                break;
            default:
                throw new IllegalStateException("No request result for kind " + kind);
        }
    }

    /** Kind 6: the picked start and end day go into the container being set up. */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind != 6) throw new IllegalStateException("No screen result for kind " + kind);
        Activity activity = (Activity) target;
        TripContainerRequest.TripContainer container = (TripContainerRequest.TripContainer) data;
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || container == null) return;
        MonthBall start = result.getData().getParcelableExtra("_DATA_DATE");
        if (start == null) return;
        MonthBall end = start.getDuration() == null ? start : start.getDuration();
        SimpleDateFormat format = Util.getCompactDateFormat();
        format.setTimeZone(Util.UTC);
        container.setDateStart(format.format(start.getTimeInMillis()))
                .setDateEnd(format.format(end.getTimeInMillis()));
        activity.findViewById(R.id.update).setVisibility(View.VISIBLE);
        ((TripContainerSetupActivity) activity).refreshSetUpItems(3);
    }

    /** Kind 7: once the ad is watched, the ad is not asked for again under this key. */
    @Override
    public void onHistoryUpdated() {
        ((SharedPreferences) target).edit().putBoolean((String) data, false).apply();
    }

    /** Kind 3: the itinerary's places handed on to the loader kept as data. */
    public void load(int state, java.util.List<com.talraria.app.request.POIInTripRequest> pois,
                     GetPoiInTripResult result, int maxQueryDay, int skip) {
        ((PoiInTripLoader) data).load(state, pois, result, maxQueryDay, skip);
    }
}
