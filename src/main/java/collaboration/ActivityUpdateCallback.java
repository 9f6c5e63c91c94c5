/*
 * Callback that casts the given activity to TripPlansEditActivity and applies the stored request
 * to it, with mode choosing between a cover update and a trip duration update.
 */
package collaboration;

import android.app.Activity;

import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.request.TripRequest;

public final class ActivityUpdateCallback implements Collaborated.CollaboratedActivityCallback {
    public final int mode;
    public final TripRequest request;

    public ActivityUpdateCallback(TripRequest request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public void onActivity(Activity activity) {
        // Modes 0 and 2 update the cover, while 1 and any other value, say 7, update the duration.
        // An activity of any other class makes the cast throw ClassCastException.
        switch (mode) {
            case 0:
                ((TripPlansEditActivity) activity).updateCover(request);
                break;
            case 1:
                ((TripPlansEditActivity) activity).updateTripDuration(request);
                break;
            case 2:
                ((TripPlansEditActivity) activity).updateCover(request);
                break;
            default:
                ((TripPlansEditActivity) activity).updateTripDuration(request);
        }
    }
}
