/*
 * Carries a location-and-keyword search. The constructor stores only the non-empty inputs and
 * fills in a secret id from app resources only when all three are present.
 */
package com.talraria.app.request.cloud;

import android.text.TextUtils;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.core.Result;

public class GetVisionRequest extends Result {

    private String latitude;
    private String longitude;
    private String keyword;

    private String secretId;

    public GetVisionRequest(String latitude, String longitude, String keyword) {

        if (!TextUtils.isEmpty(latitude))
            setLatitude(latitude);

        if (!TextUtils.isEmpty(longitude))
            setLongitude(longitude);

        if (!TextUtils.isEmpty(keyword))
            setKeyword(keyword);

        // All three must be non-empty; for example, a keyword of "" leaves secretId null even when
        // both coordinates are set.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
            secretId = AppParams.getInstance().getString(R.string.secretId);
    }

    /**
     * Chained setters; unlike the constructor, they accept empty or null values.
     */
    public GetVisionRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public GetVisionRequest setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public GetVisionRequest setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }
}
