package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.trip.container.TripContainerCollectionsActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page's map step on the collections screen: it holds the bounds built from the page's places
 * and pins, takes the itinerary's places once they are loaded, and then fits the camera.
 */
public final class PoiInTripLoader {

    private final TripContainerCollectionsActivity activity;
    private final LatLngBounds.Builder boundsBuilder;
    private final int poiCount;
    private final ArrayList<PoiDataWrapper> poiWrappers;

    public PoiInTripLoader(TripContainerCollectionsActivity activity, LatLngBounds.Builder boundsBuilder, int poiCount,
                           ArrayList<PoiDataWrapper> poiWrappers) {
        this.activity = activity;
        this.boundsBuilder = boundsBuilder;
        this.poiCount = poiCount;
        this.poiWrappers = poiWrappers;
    }

    /** The itinerary's places (from the cache or the server); the state and paging are not used. */
    public void load(int state, List<POIInTripRequest> poiInTripRequests, GetPoiInTripResult result, int maxQueryDay, int skip) {
        activity.onPoiInTripLoaded(this, poiInTripRequests, result);
    }

    /** Fits the map to this page's places together with the itinerary's. */
    public void updateMapBounds(List<POIInTripRequest> poiInTripRequests) {
        activity.updateMapBounds(boundsBuilder, poiCount, poiWrappers, poiInTripRequests);
    }
}
