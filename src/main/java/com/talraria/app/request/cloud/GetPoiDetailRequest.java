/*
 * Carries a member's token and ids for looking up one POI's details, and builds POIDetailRequest
 * objects from two sources. deserialize turns a string map into a detail, parsing the opening
 * hours as JSON with GSON. query reads a detail from local storage by object id. For that lookup
 * it uses the POI object id, or the collection object id when the POI id is empty.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.result.delegate.OnQueryDBListener;
import com.talraria.core.Result;
import com.talraria.core.poi.query.result.detail.OpeningHours;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Map;

public class GetPoiDetailRequest extends Result implements OnQueryDBListener<POIDetailRequest>, Const, Result.GsonDeserializeCallback<POIDetailRequest> {

    String token;
    String parseMemberObjectId;
    String parseTripObjectId;
    String parsePoiObjectId;
    String parseCollectionObjectId;
    String poiBankId;
    String poiId;
    String dataSource;

    public String poiId() {
        return poiId;
    }

    /**
     * Constructor for trip and collection lookups. When member is null, every field stays null,
     * including the ids passed in.
     */
    public GetPoiDetailRequest(Member member, String parseTripObjectId, String parsePoiObjectId, String parseCollectionObjectId) {
        if (member != null) {
            parseMemberObjectId = member.getObjectId();
            this.parseTripObjectId = parseTripObjectId;
            token = member.getToken();
            this.parsePoiObjectId = parsePoiObjectId;
            this.parseCollectionObjectId = parseCollectionObjectId;
        }
    }

    /**
     * Constructor for bank-based lookups. hasObjectId is not read, and a null member leaves every
     * field null.
     */
    public GetPoiDetailRequest(Member member, String poiBankId, String poiId, String dataSource, boolean hasObjectId) {
        if (member != null) {
            parseMemberObjectId = member.getObjectId();
            this.poiBankId = poiBankId;
            token = member.getToken();
            this.poiId = poiId;
            this.dataSource = dataSource;
        }
    }

    @Override
    public POIDetailRequest deserialize(Map<String, String> json) {
        String openingHoursJsonString = json.get("openingHours");
        OpeningHours openingHours = null;
        try {
            // A missing or empty openingHours value leaves openingHours null. Malformed JSON is
            // printed and also gives null, so the other fields are still filled.
            if (!TextUtils.isEmpty(openingHoursJsonString)) {
                openingHours = (OpeningHours) GSON.fromJson(openingHoursJsonString, OpeningHours.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // name and address are read under the keys "NAME" and "ADDRESS". The other fields use
        // their camel-case keys unchanged.
        return new POIDetailRequest()
                .setObjectId(json.get("objectId"))
                .setName(json.get("name".toUpperCase()))
                .setAddress(json.get("address".toUpperCase()))
                .setInternationalPhoneNumber(json.get("internationalPhoneNumber"))
                .setOpeningHours(openingHours)
                .setPhoneNumber(json.get("phoneNumber"))
                .setWebsite(json.get("website"));
    }

    @Override
    public POIDetailRequest query(Context context, ReqCode reqCode) {
        POIDetailRequest result = new POIDetailRequest();
        switch (reqCode) {
            case QUERY_POI_DETAIL:
                // Example: parsePoiObjectId "" and parseCollectionObjectId "c1" give a lookup of
                // "c1".
                String id = TextUtils.isEmpty(parsePoiObjectId) ? parseCollectionObjectId : parsePoiObjectId;

                // Only the first row whose objectId matches is kept. With no match, the returned
                // object has no results set.
                List<POIDetailRequest> list = Tag.list(query(POIDetailRequest.class, this, condition("objectId"), new String[]{id}));
                if (!list.isEmpty()) {
                    result.setResults(list.get(0));
                }
                break;
        }

        // Any other reqCode returns an empty POIDetailRequest.
        return result;
    }
}
