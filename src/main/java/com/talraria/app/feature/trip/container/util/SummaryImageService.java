package com.talraria.app.feature.trip.container.util;

import android.content.Intent;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.SummaryImageRequest;
import com.talraria.app.request.TripContainerRequest;

/**
 * Asks the server for a trip container's summary image. A screen sends ACTION_REQUEST (by local
 * broadcast, with the "_trip_container" extra and optionally DATA_REGENERATED); each reply goes
 * back as ACTION_RESULT with the parsed result under DATA.
 */
public class SummaryImageService extends ImageRequestService {

    public static final String ACTION_REQUEST = "action.summary.image.request";
    public static final String ACTION_RESULT = "action.summary.image.result";
    public static final String DATA = "data.summary.image";
    public static final String DATA_REGENERATED = "data.summary.image.regenerated";

    public SummaryImageService() {
        super(ACTION_REQUEST);
    }

    @Override
    final void request(Intent intent) {
        TripContainerRequest.TripContainer container = intent.getParcelableExtra("_trip_container");
        if (container == null) return;
        SummaryImageRequest body = new SummaryImageRequest(intent.getBooleanExtra(DATA_REGENERATED, false));
        RequestApi api = new RequestApi<>(this, SummaryImageRequest.API(container.id()), body,
                SummaryImageRequest.SummaryImageResult.class, (RequestApi.Callback) (context, reqCode, result) -> sendResult(this, ACTION_RESULT, DATA, result));
        api.execute(ReqCode.GET_CONTAINER);
    }
}
