package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.container.TripContainerTypeActivity;
import com.talraria.app.feature.trip.container.adapter.TripContainerStyleAdapter;
import com.talraria.core.Result;

/**
 * The type screen's picked style (kind 2) and its request replies: itinerary copied (kind 0),
 * container created (kind 1), container copied (kind 3).
 */
public final class StyleSelectorDelegate implements TripContainerStyleAdapter.StyleSelector, RequestApi.Callback<Result> {

    private final TripContainerTypeActivity activity;
    private final byte kind;

    public StyleSelectorDelegate(TripContainerTypeActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStyleSelected(TripContainerStyleAdapter.Style style) {
        activity.setSelectedStyle(style);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0:
                activity.handleItineraryCopyResult(result);
                break;
            case 1:
                activity.handleContainerCreateResult(result);
                break;
            case 3:
                activity.handleContainerCopyResult(result);
                break;
            default:
                throw new IllegalStateException("No request result for kind " + kind);
        }
    }
}
