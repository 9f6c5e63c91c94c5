/*
 * Sends a POI's overview polyline for a trip and, after the server call, copies it into the local
 * PoiInTrip table. onSaveToDatabase performs the write, and remove strips the edit token from the
 * JSON form of the request.
 */
package com.talraria.app.request.cloud;

import android.content.ContentValues;
import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.google.gson.JsonObject;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class PostPolylineRequest extends Result implements RequestApi.ParameterRemoved, SaveToDatabaseService {

    private String parseTripObjectId, overviewPolyline, parsePoiObjectId;

    public PostPolylineRequest(String parseTripObjectId, String parsePoiObjectId, String overviewPolyline) {
        this.parseTripObjectId = parseTripObjectId;
        this.parsePoiObjectId = parsePoiObjectId;
        this.overviewPolyline = overviewPolyline;
    }

    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T request, ReqCode reqCode) {
        switch (reqCode) {
            case UPDATE_POI_IN_TRIP_OVERVIEW_POLYLINE:

                SQLiteDatabase db;
                // Nothing is written when db() returns null or the request is of another type. The
                // update sets only overviewPolyline on the row whose objectId equals the POI id;
                // if no row matches, nothing changes.
                if ((db = db()) != null && request instanceof PostPolylineRequest) {

                    ContentValues values = new ContentValues();
                    values.put("overviewPolyline", ((PostPolylineRequest) request).overviewPolyline);

                    db.update(
                        "PoiInTrip",

                        values,

                        condition("objectId"),

                        new String[] {
                            ((PostPolylineRequest) request).parsePoiObjectId
                        }
                    );
                }
                break;
        }
    }

    @Override
    public JsonObject remove(JsonObject root) {
        // Changes and returns the same JsonObject; a missing editToken key is a no-op.
        root.remove("editToken");
        return root;
    }
}
