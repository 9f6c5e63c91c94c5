/*
 * Loads a member's trips, or trip containers, a page of 30 at a time through RequestApi and hands
 * each page to a caller's callback. Both request methods store the owner and the callback in
 * fields. The single onRequestApiResult then branches on the request code to reach the matching
 * handler, so a second request of the same kind sent before the first answer arrives sends that
 * answer to the newer callback. Trip answers are parsed with a shared Gson whose TripRequest
 * adapter strips each trip's userCities before normal parsing. Container answers are parsed
 * without that Gson.
 */
package com.talraria.app.feature.trip.enter.service;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripContainersRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Author;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetMyTripList implements RequestApi.Callback<Result> {

    /**
     * Built once in the static block and shared by every instance for trip answers.
     */
    static final Gson GSON;

    GetMyTripCallback mCallback;
    Context mContext;

    private Member mMember;
    private ContainersCallback mContainersCallback;

    static
    {
        GsonBuilder gsonBuilder = Result.GSON_BUILDER();
        // The whole trip answer is read as a TripRequest, so registering the adapter for that
        // class sends the full answer through GetMyTripListDeserializer.
        gsonBuilder.registerTypeAdapter(TripRequest.class, new GetMyTripListDeserializer());
        GSON = gsonBuilder.create();
    }

    public GetMyTripList(FragmentActivity activity) {
        mContext = activity;
    }

    public final boolean requestMyTrips(Member owner, int offset, GetMyTripCallback callback) {

        mMember = owner;
        mCallback = callback;

        // Page size; onRequestApiResult treats exactly 30 results as a sign that another page may
        // follow.
        final int limit = 30;

        RequestApi requestApi = new RequestApi<>(mContext, TripRequest.API_GET, TripRequest.class, this);
        requestApi.applyGson(GSON);
        requestApi.assignRequestForm(new TripRequest(owner, limit, offset));
        requestApi.loadForReqCode(ReqCode.QUERY_MY_TRIP);
        return true;
    }

    /**
     * Loads one page of 30 of the member's trip containers from offset; the page goes to callback
     * with state 1 when the answer is OK (0 otherwise) and whether a next page may follow.
     * Always returns true.
     */
    public final boolean fetch(Member owner, int offset, ContainersCallback callback) {

        mMember = owner;
        mContainersCallback = callback;

        RequestApi requestApi = new RequestApi<>(mContext, TripContainersRequest.API, TripContainersRequest.TripContainersResult.class, this);
        requestApi.assignRequestForm(new TripContainersRequest(offset, 30));
        requestApi.loadForReqCode(ReqCode.QUERY_MY_CONTAINERS);
        return true;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (reqCode) {
            case QUERY_MY_CONTAINERS: {
                // A wrong result type counts as failure just like a not-OK answer, giving state 0,
                // a null list and hasMore false; on success, 30 containers give hasMore true and
                // 29 give false.
                final boolean isOk = result instanceof TripContainersRequest.TripContainersResult && result.isOK();
                List<TripContainerRequest.TripContainer> containers = isOk ? ((TripContainersRequest.TripContainersResult) result).data() : null;
                if (isOk && containers == null) containers = new ArrayList<>();
                if (mContainersCallback != null)
                    mContainersCallback.onContainersLoaded(isOk ? 1 : 0, containers, isOk && containers.size() == 30);
                break;
            }
            case QUERY_MY_TRIP:

                final boolean isOk = result instanceof TripRequest && ((TripRequest) result).isOK();

                List<TripRequest> list = null;
                // hasMore stays true when the answer failed, so only a successful page of fewer
                // than 30 ends paging; for example, 12 trips give false.
                boolean hasMore = true;

                if (isOk) {
                    list = ((TripRequest) result).getResults();
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    if (!list.isEmpty()) {
                        for (TripRequest td : list) {

                            List<Author> companions = td.companions();

                            if (companions == null) {
                                companions = new ArrayList<>();
                            }

                            // Every returned trip is marked editable, and a null companion list is
                            // replaced so that the owner can be inserted below.
                            td.setEditable(true)
                                    .setCompanions(companions)
                            ;

                            // The trip's owner goes first in its companions; a trip that names no
                            // owner gets the member passed to requestMyTrips instead, and gets
                            // nothing if that is null too.
                            Member owner = td.owner();
                            if (owner == null)
                            {
                                if (mMember != null)
                                {
                                    companions.add(0, new Author(mMember));
                                }
                            }
                            else {
                                companions.add(0, new Author(owner.userId(), owner.imageUrl(), owner.nickName()));
                            }
                        }
                    }

                    hasMore = list.size() == 30;
                }

                mCallback.onMyTripsLoaded(mContext, list, isOk, hasMore);
                break;
        }
    }

    /** A page of containers: state 1 is a success, hasMore whether another page follows. */
    public interface ContainersCallback {
        void onContainersLoaded(int state, List<TripContainerRequest.TripContainer> containers, boolean hasMore);
    }

    public interface GetMyTripCallback {
        void onMyTripsLoaded(Context context, List list, boolean isOk, boolean hasMore);
    }

    public static class GetMyTripListDeserializer implements JsonDeserializer {

        /**
         * A plain Gson without this adapter, so parsing the cleaned object does not call
         * deserialize again.
         */
        final Gson gson = new Gson();

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            JsonObject jsonObject = json.getAsJsonObject();
            JsonObject results = null;
            JsonArray trips = null;

            if (jsonObject.has("results")) {
                results = jsonObject.getAsJsonObject("results");
            }

            // trips must be a JSON array, since the cast throws otherwise; a missing results or
            // trips key leaves the JSON unchanged.
            if (results != null && results.has("trips")) {
                trips = (JsonArray) results.get("trips");
            }

            if (trips != null) {
                for (int i = 0, size = trips.size(); i < size; i++) {
                    JsonObject object = trips.get(i).getAsJsonObject();
                    // Removes userCities from each trip object in place before parsing, so that
                    // field never reaches TripRequest.
                    if (object.has("userCities")) {
                        object.remove("userCities");
                    }
                }
            }

            return (TripRequest) gson.fromJson(jsonObject, typeOfT);
        }
    }
}
