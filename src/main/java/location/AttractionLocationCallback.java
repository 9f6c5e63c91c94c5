package location;

import android.content.Context;

import com.talraria.app.Barcode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.SearchResultCallback;
import com.talraria.app.feature.trip.options.TripSearchAttractionsActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.AddPoiRequest;
import com.talraria.app.util.Util;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.poi.query.result.detail.DetailResult;

/**
 * Geocode listener of the scanned-trip flow: once the place's country is known, the place is
 * added to the scanned trip, and SearchResultCallback (mode 0) reports the add to the activity.
 */
public final class AttractionLocationCallback implements Util.OnGetCountryListener {

    private final TripSearchAttractionsActivity activity;
    private final DetailResult detail;
    private final Barcode barcode;
    private final GeoPoint point;
    private final FilterMyTripRequest filter;

    public AttractionLocationCallback(TripSearchAttractionsActivity activity, DetailResult detail, Barcode barcode, GeoPoint point, FilterMyTripRequest filter) {
        this.activity = activity;
        this.detail = detail;
        this.barcode = barcode;
        this.point = point;
        this.filter = filter;
    }

    @Override
    public void onCountry(Context context, String[] args) {
        if (activity.isFinishing()) {
            return;
        }
        // The place goes to the first day of the scanned trip.
        POIInTripRequest poi = new POIInTripRequest(activity.member(), detail, barcode.getTi(), "1");
        AddPoiRequest request = new AddPoiRequest(activity.member(), TripRequestMgr.getInstance().getTrip(), poi, detail)
                .setLocation(point);
        request.setTransportationType(String.valueOf(request.filterKR(args, poi)));

        RequestApi api = new RequestApi<>(activity, AddPoiRequest.API_ADD, AddPoiRequest.class, new SearchResultCallback(activity, filter, 0));
        api.assignRequestForm(request);
        api.loadForReqCode(ReqCode.PUT_POI_INTO_TRIP);
    }
}
