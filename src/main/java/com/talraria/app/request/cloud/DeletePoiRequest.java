/*
 * Describes the deletion of one or more points from a trip, and applies that deletion locally once
 * the reply arrives. The constructors call init for the member and trip ids, fill idArray with the
 * point ids and build infoForPoiBank from the trip and its points. The points themselves are kept
 * in a transient list. On POI_DELETE, onSaveToDatabase reads the ids and points from the request
 * and works inside one transaction. There it deletes the point rows, records the trip's new
 * updatedAt through VersionRequest, and deletes any route and text-note rows that the points
 * referenced.
 */
package com.talraria.app.request.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.talraria.app.core.Const;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.Path;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.result.InfoForPoiBank;
import com.talraria.core.cipher.db.SugarTransactionHelper;

import java.util.ArrayList;
import java.util.List;

public class DeletePoiRequest extends CloudRequest implements SaveToDatabaseService, Const, CloudConst {

    private String parseTripObjectId;
    private String parseMemberObjectId;
    private String token;
    private InfoForPoiBank infoForPoiBank;

    private DeletePoiRequest results;
    private List<String> idArray;
    private String updatedAt;

    /**
     * This list is transient, so the default Gson and Java serialization skip it. Only the ids in
     * idArray describe the points in the serialized form.
     */
    private transient List<POIInTripRequest> mPoiObjects;

    public static final String PATH = "/1/functions/deletePoi";

    public static final String API = new StringBuilder(DOMAIN)
            .append(Path.DELETE_POIS.NAME)
            .toString();

    /**
     * Leaves every field null until init, setIdArray and setResults fill them.
     */
    public DeletePoiRequest() {
    }

    public List<String> idArray() {
        return idArray;
    }

    /**
     * Reads the member's id and token and the trip's id. member and tripRequest must be non-null.
     */
    public void init(Member member, TripRequest tripRequest) {
        parseMemberObjectId = member.getObjectId();
        token = member.getToken();
        parseTripObjectId = tripRequest.objectId();
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {

        switch (reqCode) {

            case POI_DELETE:

                // The check is on this reply's nested results, while the ids and points come from
                // the request object. Without a nested reply, nothing is deleted locally.
                if (null != result() && request instanceof DeletePoiRequest) {

                    final List<String> idArray = ((DeletePoiRequest) request).idArray;

                    final List<POIInTripRequest> mPoiObjects = ((DeletePoiRequest) request).mPoiObjects;

                    SugarTransactionHelper.doInTransaction(() -> {

                        String args[] = idArray.toArray(new String[idArray.size()]);

                        new POIInTripRequest().deleteById("objectId", args);

                        // Pairs the request's trip id with the updatedAt carried in the reply's
                        // nested results.
                        new VersionRequest(
                                ((DeletePoiRequest) request).parseTripObjectId,
                                result().updatedAt
                        ).SAVE();

                        // If the request held no point objects, only the point rows and the
                        // version are handled, and no route or text-note rows are touched.
                        if (null != mPoiObjects && !mPoiObjects.isEmpty()) {

                            List<String> routeIdList = new ArrayList<>();

                            List<String> textNoteIdList = new ArrayList<>();

                            for (POIInTripRequest poiInTripRequest : mPoiObjects) {

                                String parseRouteObjectId = poiInTripRequest.getParseRouteObjectId();

                                // Null or empty ids are skipped. For example, points with route
                                // ids "r1" and "" give a routeIdList of ["r1"].
                                if (!TextUtils.isEmpty(parseRouteObjectId)) {

                                    routeIdList.add(parseRouteObjectId);
                                }

                                String parseTextNoteObjectId = poiInTripRequest.getParseTextNoteObjectId();

                                if (!TextUtils.isEmpty(parseTextNoteObjectId)) {

                                    textNoteIdList.add(parseTextNoteObjectId);
                                }
                            }

                            // deleteById is called only when at least one id was collected.
                            if (!routeIdList.isEmpty()) {

                                new RouteRequest().deleteById("objectId", routeIdList.toArray(new String[routeIdList.size()]));
                            }

                            if (!textNoteIdList.isEmpty()) {

                                new TextNoteRequest().deleteById("objectId", textNoteIdList.toArray(new String[textNoteIdList.size()]));
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns the nested reply, not this object.
     */
    public DeletePoiRequest result() {
        return results;
    }

    public DeletePoiRequest setIdArray(List<String> idArray) {
        this.idArray = idArray;
        return this;
    }

    public DeletePoiRequest setResults(DeletePoiRequest results) {
        this.results = results;
        return this;
    }

    public DeletePoiRequest(Member member, TripRequest tripRequest, List<POIInTripRequest> poiObjects, List<String> idArray) {

        init(member, tripRequest);

        setIdArray(idArray);

        mPoiObjects =  poiObjects;

        // This uses the list overload of compoundInfoPoiBank, which yields an InfoForPoiBank
        // directly.
        infoForPoiBank = POIInTripRequest.compoundInfoPoiBank(tripRequest, poiObjects);
    }

    /**
     * Wraps a single point in one-element id and point lists, so both constructors feed the same
     * save path.
     */
    public DeletePoiRequest(Member member, TripRequest tripRequest, POIInTripRequest poiInTripRequest) {

        init(member, tripRequest);

        idArray = new ArrayList<>();

        idArray.add(poiInTripRequest.getObjectId());

        mPoiObjects = new ArrayList<>();

        mPoiObjects.add(poiInTripRequest);

        infoForPoiBank = POIInTripRequest.compoundInfoPoiBank(tripRequest, mPoiObjects);
    }
}
