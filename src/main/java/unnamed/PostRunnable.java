package unnamed;

import android.view.View;

import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;

import java.util.List;

/**
 * Posted work of the collections screen: kind 14 measures the header and main panel once laid
 * out, kind 15 fits the map after the itinerary's pins are built.
 */
public final class PostRunnable implements Runnable {

    private final Object target;
    private final Object first;
    private final Object second;
    private final byte kind;

    public PostRunnable(TripContainerCollectionsActivity activity, View header, View mainPanel, byte kind) {
        this.target = activity;
        this.first = header;
        this.second = mainPanel;
        this.kind = kind;
    }

    public PostRunnable(PoiInTripLoader loader, List<POIInTripRequest> poiInTripRequests, GetPoiInTripResult result, byte kind) {
        this.target = loader;
        this.first = poiInTripRequests;
        this.second = result;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 14) {
            ((TripContainerCollectionsActivity) target).onHeaderLaidOut((View) first, (View) second);
        } else {
            ((PoiInTripLoader) target).updateMapBounds((List<POIInTripRequest>) first);
        }
    }
}
