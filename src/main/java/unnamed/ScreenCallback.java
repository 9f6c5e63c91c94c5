package unnamed;

import android.content.Context;

import androidx.activity.result.ActivityResult;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerYearReviewActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

/**
 * The year review screen's results; the kind says which: 0 the cities picked, 1 the sign-in
 * asked for on entry (the review loads once signed in, else the screen closes), 2 the review
 * loaded.
 */
public final class ScreenCallback extends ResultCallback {

    public ScreenCallback(TripContainerYearReviewActivity activity, byte kind) {
        super(activity, kind);
    }

    @Override
    public void onResult(ActivityResult result) {
        TripContainerYearReviewActivity activity = (TripContainerYearReviewActivity) target;

        if (kind == 0) {
            activity.onDestinationsResult(result);
        } else if (AccountUtil.getInstance().isLogin()) {
            activity.requestYearReview();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        ((TripContainerYearReviewActivity) target).onYearReviewResult(context, result);
    }
}
