package unnamed;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.CompactPoisRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of the compact places request for an itinerary: its places (none on failure) go on
 * to the waiting loader.
 */
public final class CompactPoisCallback implements RequestApi.Callback<Result> {

    private final RequestCallback callback;
    private final byte kind;

    public CompactPoisCallback(RequestCallback callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        List<POIInTripRequest> pois = null;

        if (result instanceof CompactPoisRequest.CompactPoisResult && result.isOK()) {
            pois = ((CompactPoisRequest.CompactPoisResult) result).pois();
        }

        callback.load(0, pois == null ? new ArrayList<POIInTripRequest>() : pois, null, 0, 0);
    }
}
