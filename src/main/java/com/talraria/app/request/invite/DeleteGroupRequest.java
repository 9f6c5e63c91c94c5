/*
 * Defines the body for a request that deletes or leaves a shared group, and the follow-up that
 * mirrors the result into the local database. The caller sets id and type through the chained
 * setters. When the request is saved, onSaveToDatabase reads those fields back from the given
 * object. For a trip-type group it hands off to the shared-trip decline handler.
 */
package com.talraria.app.request.invite;

import android.content.Context;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.enter.service.DeclineSharedTrip;
import com.talraria.app.request.Path;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.result.SaveToDatabaseService;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class DeleteGroupRequest extends Result
        implements SaveToDatabaseService {

    public final static String API = RequestApi.DOMAIN + Path.DELETE_GROUP.NAME;

    /**
     * Holds a PermissionOfGroupRequest.GroupType value; it stays 0 until setType is called, which
     * matches neither TRIP nor COLLECTIONS, so nothing is saved locally.
     */
    @PermissionOfGroupRequest.GroupType private int type;
    private String id;

    /**
     * Reads type and id from the passed object t, not from this instance, so t must be the
     * configured request. Any other request code, any other class of t, or a non-TRIP type leaves
     * the database untouched.
     */
    @Override
    public <T> void onSaveToDatabase(Context context, HttpRequest.Method method, T t, ReqCode reqCode) {
        switch (reqCode) {
            case DEPART_FROM_GROUP:
            case DELETE_SHARED_TRIP:
                // Both codes share this branch. A DEPART_FROM_GROUP and a DELETE_SHARED_TRIP on a
                // trip take the same local clean-up, with reqCode forwarded unchanged.
                if (t instanceof DeleteGroupRequest) {
                    DeleteGroupRequest request = (DeleteGroupRequest) t;
                    if (request.type == PermissionOfGroupRequest.GroupType.TRIP) {
                        // The group id doubles as the trip object id for the shared-trip handler,
                        // so the id set here must be the trip's object id.
                        SharedTripRequest sharedTripRequest = new SharedTripRequest()
                                .setParseTripObjectId(request.id);
                        new DeclineSharedTrip.SharedTripResult().onSaveToDatabase(context, method, sharedTripRequest, reqCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    public DeleteGroupRequest setId(String id) {
        this.id = id;
        return this;
    }

    public DeleteGroupRequest setType(@PermissionOfGroupRequest.GroupType int type) {
        this.type = type;
        return this;
    }
}
