package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerCalendarActivity;
import com.talraria.app.feature.trip.container.util.TripDurationChangedDialogFragment;
import com.talraria.app.request.TripContainerCreateRequest;
import com.talraria.app.view.calendar.data.MonthBall;
import com.talraria.core.Result;

/**
 * The calendar's date change: kind 14 takes the reply of the update sent with the picked dates,
 * kind 15 takes the user's answer to the day-change dialog and, if confirmed, sends the update
 * again with reset.
 */
public final class ContainerCallback implements RequestApi.Callback<Result>, TripDurationChangedDialogFragment.OnTripDurationChangedListener {

    private final TripContainerCalendarActivity activity;
    private final MonthBall monthBall;
    private final String message;
    private final String api;
    private final TripContainerCreateRequest.ContainerRequest request;
    private final byte kind;

    /** Kind 14: the update request sent to api with the given dates. */
    public ContainerCallback(TripContainerCalendarActivity activity, MonthBall monthBall, String api,
                             TripContainerCreateRequest.ContainerRequest request, byte kind) {
        this.activity = activity;
        this.monthBall = monthBall;
        this.message = null;
        this.api = api;
        this.request = request;
        this.kind = kind;
    }

    /** Kind 15: the day-change dialog shown with message for the update at api. */
    public ContainerCallback(TripContainerCalendarActivity activity, MonthBall monthBall, String message, String api, byte kind) {
        this.activity = activity;
        this.monthBall = monthBall;
        this.message = message;
        this.api = api;
        this.request = null;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        activity.onCreateContainerResult(monthBall, api, request, result);
    }

    @Override
    public void onDurationChangeResult(boolean isConfirm) {
        activity.requestContainerUpdate(monthBall, message, api, isConfirm);
    }
}
