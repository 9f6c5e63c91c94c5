/*
 * Holds the member id, token, keyword and coordinates for a search of POIs from the bank. The
 * constructor fills them in through chained setters.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.request.Member;
import com.talraria.app.request.Path;
import com.talraria.core.Result;

public class SearchFoursquarePoiRequest extends Result {

    private static final String TAG = "AddPoiRequest";

    /**
     * Joins a fixed host with the path name that Path.SEARCH_POI_FROM_BANK provides.
     */
    public static final String API_POST = "https://search.example" + Path.SEARCH_POI_FROM_BANK.NAME;

    private String parseMemberObjectId,
            latitude,
            longitude,
            keyword,
            token;

    public SearchFoursquarePoiRequest(Member member, String keyword, String latitude, String longitude) {

        // instanceof is false for null. A null member therefore leaves every field null, including
        // the keyword and coordinates that were passed in.
        if (member instanceof Member) {
            setParseMemberObjectId(member.getObjectId())
                    .setToken(member.getToken())
                    .setKeyword(keyword)
                    .setLatitude(latitude)
                    .setLongitude(longitude);
        }

    }

    public String getKeyword() {
        return keyword;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getParseMemberObjectId() {
        return parseMemberObjectId;
    }

    public SearchFoursquarePoiRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchFoursquarePoiRequest setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public SearchFoursquarePoiRequest setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public SearchFoursquarePoiRequest setParseMemberObjectId(String parseMemberObjectId) {
        this.parseMemberObjectId = parseMemberObjectId;
        return this;
    }

    public SearchFoursquarePoiRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
