/*
 * Fills in missing addresses for points of interest returned by search and recommendation
 * requests, acting as a request filter on one shared instance. onGetResult stores the JSON of a
 * matching response, and onRequestFinished for the same kind of path starts a thread that takes
 * that stored JSON and reverse-geocodes each item lacking an address. It then uploads the found
 * addresses with a PUT to poi/addresses and, when enabled and a listener is set, writes them into
 * the listener's items before notifying it on the main thread. mResult is the state shared by the
 * two callbacks, so onGetResult must run before onRequestFinished for anything to happen.
 */
package com.talraria.core.bank.filter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talraria.app.AppParams;
import com.talraria.app.core.Const;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.RequestHelper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.Path;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.PutAddressRequest;
import com.talraria.core.bank.result.Data;
import com.google.gson.JsonElement;
import java.util.Map;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterExplorePoiAddress implements RequestApiExt.RequestFilter, RequestApiExt.RequestFinishFilter, Const {

    /**
     * Created lazily on the first instance() call and reused after that.
     */
    private static FilterExplorePoiAddress sInstance;

    /**
     * DOMAIN locates the host part of a request path; Q finds the first "?" that ends the api name
     * in api().
     */
    Pattern DOMAIN = Pattern.compile(PoiBank.DOMAIN);
    Pattern Q = Pattern.compile("\\?");
    /**
     * Gates only the listener step in runRequestFinished; address uploads still happen when it is
     * off.
     */
    private boolean mIsTurnOn = true;
    /**
     * Response JSON saved by onGetResult and consumed once by runRequestFinished; the write and
     * the take-and-clear both happen under this object's lock.
     */
    private volatile JsonObject mResult;

    OnGetAddressListener mOnGetAddressListener;

    public static FilterExplorePoiAddress instance() {
        if (sInstance == null) {
            sInstance = new FilterExplorePoiAddress();
        }
        return sInstance;
    }

    public FilterExplorePoiAddress setOnGetAddressListener(OnGetAddressListener l) {
        mOnGetAddressListener = l;
        return this;
    }

    public FilterExplorePoiAddress setTurnOn(boolean on) {
        this.mIsTurnOn = on;
        return this;
    }

    public Path type(String api, Object bodyPart) {
        return RequestHelper.parsePath(this, api, bodyPart);
    }

    /**
     * True only when a trip request is current and its objectId equals the given non-empty api
     * string.
     */
    public boolean isPass(String api) {
        final TripRequest trip = TripRequestMgr.getInstance().getCurrentTripRequest();
        return null != trip
                && !TextUtils.isEmpty(api)
                && api.equals(trip.objectId());
    }

    /**
     * Returns the text between the end of the DOMAIN match and the first "?", so the domain
     * followed by "poi/search?q=x" gives "poi/search"; with no "?" it returns an empty string,
     * which none of the switch cases match.
     */
    public String api(String path, Matcher matcher) {
        String api = "";
        final Matcher questionMatcher = matcher(path, Q);
        if(questionMatcher.find()) {
            api = path.substring(matcher.end(), questionMatcher.start());
        }
        return api;
    }

    /**
     * Ignores the trip id and returns this same filter.
     */
    public RequestApiExt.RequestFilter assignTripId(String tripId) {
        return this;
    }

    @Override
    public void onRequestFinished(final Context context, final String path, final String json, final Object body) {
        // Skips all work when no response was stored or the path does not contain the domain.
        final Matcher matcher = DOMAIN.matcher(path);
        if (null == mResult || !matcher.find())
            return;

        final String api = api(path, matcher);

        switch (api) {
            case "poi/recommend":
            case "v2/search":
            case "poi/search":
                // Geocoding blocks, so it runs off the calling thread, under a name with the
                // current time appended.
                Util.postOnNewThread(
                        FilterExplorePoiAddress.class.getName() + System.currentTimeMillis(),
                        () -> runRequestFinished());
                break;
        }
    }

    // Geocodes search results that have no address, uploads the found addresses and notifies the listener.
    private void runRequestFinished() {
        // Taken and cleared together, so a later finish callback finds null and returns without
        // processing this response again, and a newer response stored meanwhile is kept.
        final JsonObject result;
        synchronized (this) {
            result = mResult;
            mResult = null;
        }
        int listSize = 0;
        SparseArray<PutAddressRequest.Poi> sparseArray = null;
        PutAddressRequest.Builder builder = null;
        final int size;

        // size holds the raw item count for code 1 and becomes -1 for any other code or a missing
        // result.
        if (null != result && result.get("code").getAsInt() == 1) {
            JsonElement search_found = result.get("data");

            JsonArray data = search_found.getAsJsonArray();
            size = data.size();

            if (size > 0) {
                // The builder exists only when data has items, and sparseArray is later created
                // only when the builder exists.
                builder = new PutAddressRequest.Builder();
                for (int i = 0; i < data.size(); i++) {
                    JsonObject item = data.get(i).getAsJsonObject();
                    Map<String, JsonElement> elements = item.asMap();

                    // Items of type 8 are never geocoded.
                    if (elements.containsKey("type") && item.get("type").getAsInt() == 8) {
                        continue;
                    }

                    JsonObject extras = elements.containsKey("extras")
                            ? item.getAsJsonObject("extras") : null;

                    JsonObject poi = null != extras && extras.has("poi")
                            ? extras.getAsJsonObject("poi") : null;

                    String address = null != poi && poi.has("address")
                            ? poi.get("address").getAsString() : null;

                    // Only items with an empty or missing extras.poi.address and a location object
                    // are queued, keyed by their integer id.
                    if (TextUtils.isEmpty(address) && elements.containsKey("location")) {
                        JsonObject location = item.getAsJsonObject("location");
                        builder.put(
                                item.get("id").getAsInt(),
                                location.get("lat").getAsDouble(),
                                location.get("lng").getAsDouble()
                        );
                    }
                }
            }

            if (null != builder) {
                final PutAddressRequest putAddressRequest = builder.get();
                final List<PutAddressRequest.Poi> poisList = putAddressRequest.data().pois();

                ArrayList<PutAddressRequest.Poi> need2Add = new ArrayList<>();
                ArrayList<PutAddressRequest.Poi> need2Remove = new ArrayList<>();

                final SparseArray<PutAddressRequest.Poi> poisSparseArray = sparseArray = new SparseArray<>();
                final Geocoder geocoder = AppParams.instance().getGeocoder();

                for (int i = 0; i < poisList.size(); i++) {
                    boolean keep = false;
                    final PutAddressRequest.Poi poi = poisList.get(i);

                    try {
                        // Asks for at most one address; its first address line is used only when
                        // getMaxAddressLineIndex is 0 or more, meaning the address has at least
                        // one line.
                        final List<Address> addresses = geocoder.getFromLocation(poi.lat(), poi.lng(), 1);
                        if (null != addresses && !addresses.isEmpty()) {
                            final Address address = addresses.get(0);
                            final int index = address.getMaxAddressLineIndex();
                            final String location = index >= 0 ? address.getAddressLine(0) : null;
                            // A poi is kept only with a non-empty address line and a positive id;
                            // no result, an empty line or an IOException all send it to
                            // need2Remove.
                            if (!TextUtils.isEmpty(location) && poi.id() > 0) {
                                need2Add.add(poi.setAddress(location));
                                poisSparseArray.put(poi.id(), poi);
                                keep = true;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(!keep) {
                        need2Remove.add(poi);
                    }
                }

                // Removal waits until the loop ends because removing from poisList while indexing
                // it would skip entries.
                if (!need2Remove.isEmpty()) {
                    for (PutAddressRequest.Poi t: need2Remove) {
                        poisList.remove(t);
                    }
                }

                // Nothing is uploaded unless at least one address was found; the PUT goes through
                // PoiBank with putAddressRequest, after the unfound pois were removed from its
                // pois() list, and is parsed as a plain Result.
                if (!need2Add.isEmpty()) {
                    for (int i = 0; i < need2Add.size(); i++) {
                        need2Add.get(i).clear();
                    }

                    final PoiBank.Builder bread = new PoiBank.Builder<>()
                            .setContext(AppParams.instance())
                            .setUrl("poi/addresses")
                            .setRequest(putAddressRequest)
                            .setMethod(HttpRequest.Method.PUT)
                            .setClass(Result.class);

                    PoiBank.instance().request(bread);
                }
            }
        } else {
            size = -1;
        }

        // The listener runs only when enabled, set, and at least one address was found, which also
        // means size is positive.
        if (mIsTurnOn
                && null != mOnGetAddressListener
                && sparseArray != null
                && sparseArray.size() > 0) {

            // filter() supplies the items to annotate and its count becomes total; each item whose
            // numeric id matches a found poi gets that address marked approximate, while a
            // non-numeric id is logged and left at -1 so it is skipped.
            final List<Data> data = mOnGetAddressListener.filter();

            if (null != data && !data.isEmpty()) {
                listSize = data.size();

                for (int i = 0; i < data.size(); i++) {
                    Data d = data.get(i);
                    int id = -1;
                    try {
                        id = Integer.parseInt(d.id());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (id > -1) {
                        PutAddressRequest.Poi poi = sparseArray.get(id);
                        if (null != poi) {
                            d.setAddress(poi.address())
                                    .setAddressApprox(true);
                        }
                    }
                }
            }
            final int total = listSize;
            final SparseArray<PutAddressRequest.Poi> gotAddresses = sparseArray;
            // The listener is called on the main thread with values copied into effectively final
            // locals for the lambda.
            Util.postOnMainThread(() -> notifyGotAddresses(total, size, gotAddresses));
        }
    }

    /**
     * Lets outside code trigger the notification with its own values; the filter must already have
     * a listener, since it is called without a null check.
     */
    public static void notifyGotAddresses(FilterExplorePoiAddress filter, int result, int size, SparseArray<PutAddressRequest.Poi> sparseArray) {
        filter.notifyGotAddresses(result, size, sparseArray);
    }

    private void notifyGotAddresses(final int result, final int size, final SparseArray<PutAddressRequest.Poi> sparseArray) {
        // totalCount is clamped at zero: 10 listener items and 4 search results give 6, while 3
        // items and 4 results give 0.
        mOnGetAddressListener.onGotAddresses(Math.max(0, result - size), size, sparseArray);
    }

    @Override
    public void onQueryFinish() {
    }

    @Override
    public void onAppendRequestBody(Context context, String path, JsonObject wrap, Object map) {
    }

    @Override
    public void onGetResult(Context context, String path, Object body, JsonObject wrap) {
        // Stores the whole wrapped response only for the three api names that onRequestFinished
        // also handles, replacing any stored response not yet processed.
        final Matcher matcher = DOMAIN.matcher(path);
        if (matcher.find()) {
            final String api = api(path, matcher);

            switch (api) {
                case "poi/recommend":
                case "v2/search":
                case "poi/search":
                    synchronized (this) {
                        mResult = wrap;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isPass() {
        return true;
    }

    @Override
    public Matcher matcher(String url, Pattern pattern) {
        return pattern.matcher(url);
    }

    public boolean releaseEditToken(String tripId, String token, RequestApi.Callback callback) {
        return RequestHelper.requestReleaseEditToken(tripId, token, callback);
    }

    /**
     * filter() is called from runRequestFinished before onGotAddresses is posted through
     * Util.postOnMainThread.
     */
    public interface OnGetAddressListener {
        List<Data> filter();
        void onGotAddresses(final int totalCount, final int success, final SparseArray<PutAddressRequest.Poi> sparseArray);
    }
}
