package com.talraria.app.feature.trip.container.util;

import android.content.Intent;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.SummaryImageRequest;
import com.talraria.app.request.TripContainerYearReviewImageRequest;

import java.util.Calendar;

/**
 * Asks the server for the year review image. A screen sends ACTION_REQUEST (by local broadcast,
 * with the YEAR and CITIES extras); each reply goes back as ACTION_RESULT with the parsed result
 * under DATA.
 */
public class YearReviewImageService extends ImageRequestService {

    public static final String ACTION_REQUEST = "action.year.review.image.request";
    public static final String ACTION_RESULT = "action.year.review.image.result";
    public static final String DATA = "data.year.review.image";
    public static final String CITIES = "data.year.review.cities";
    public static final String YEAR = "data.year.review.year";

    public YearReviewImageService() {
        super(ACTION_REQUEST);
    }

    @Override
    final void request(Intent intent) {
        String[] cities = intent.getStringArrayExtra(CITIES);
        int year = intent.getIntExtra(YEAR, Calendar.getInstance().get(Calendar.YEAR));
        TripContainerYearReviewImageRequest body = new TripContainerYearReviewImageRequest(year, cities == null ? null : TextUtils.join(",", cities));
        RequestApi api = new RequestApi<>(this, TripContainerYearReviewImageRequest.API, body,
                SummaryImageRequest.SummaryImageResult.class, (RequestApi.Callback) (context, reqCode, result) -> sendResult(this, ACTION_RESULT, DATA, result));
        api.execute(ReqCode.YEAR_REVIEW);
    }
}
