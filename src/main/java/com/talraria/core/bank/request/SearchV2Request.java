/*
 * Turns a search request into the filtered JSON that is sent, plus a matching query string. remove
 * starts from an empty object and copies chosen keys from the serialized request. With an
 * autocomplete item, the key list of the item's API query decides which values are taken. Without
 * one, the load-more and has-city flags pick q, the bounding box, the centre point and the area
 * ids. Shared keys, sid, excludes, the ignore-q and hidden-input filters, and the zero-centre rule
 * apply last. The remaining non-null entries become key=value pairs joined by "&", stored for
 * searchQuery, which is null until remove has run.
 */
package com.talraria.core.bank.request;

import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.core.Result;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchV2Request extends SearchRequest {

    /**
     * mHasShowInput is set true by the constructor. Set false, remove keeps only its fixed list of
     * non-input keys and drops text keys such as q and city_name.
     */
    private transient boolean mHasShowInput, mIsIgnoreQ;
    private transient String mSearchQuery;
    private String mExcludes;
    private String mSid;
    private transient AutoCompleteV2 mItem;

    /**
     * Holds "7". When an item's query sets state to 7, q is removed from the result.
     */
    public static final String
    STATE_CITY = String.valueOf(7);

    public SearchV2Request() {
        super();
        setHasInput(true);
    }

    public SearchV2Request(AutoCompleteV2 AutoCompleteV2) {
        this();
        this.mItem = AutoCompleteV2;
    }

    @Override
    public JsonObject remove(JsonObject json) {
        JsonObject resultJson = new JsonObject();
        String typeName = type();

        // A null or empty type counts as "place", so only "hotel" makes buy_only get copied.
        if (TextUtils.isEmpty(typeName)) {
            typeName = "place";
        }

        switch (typeName) {
            case "hotel":
                resultJson.add("buy_only", json.get("buy_only"));
                break;
        }

        JsonElement q = json.get("q");
        // hasQ only tells that the key exists; its value may still be a JSON null, which the query
        // string skips.
        boolean hasQ = q != null;

        if (null != mItem) {
            DiscoverSuggestionsResult.Api api;
            DiscoverSuggestionsResult.Extra extra = mItem.action();

            if (null != extra
                    && null != (api = extra.api())) {
                List<DiscoverSuggestionsResult.KeyValue> query = api.query();

                if (null != query
                        && !query.isEmpty()) {

                    Result.GSON.toJson(query);

                    String state = null;

                    for (DiscoverSuggestionsResult.KeyValue kv : query) {
                        String key = kv.key(), value = kv.value();

                        // Keys not named here are ignored. offset, limit and type in the query are
                        // skipped because they are copied from json below in every case.
                        switch (key) {
                            case "q":
                                if (!TextUtils.isEmpty(value)) {
                                    resultJson.addProperty(key, value);

                                } else if (hasQ) {
                                    resultJson.add("q", q);
                                }
                                break;

                            case "lat":
                            case "lng":
                            case "swlat":
                            case "swlng":
                            case "nelat":
                            case "nelng":
                                double val;

                                // A non-empty query value wins; otherwise the request's own value
                                // is used, and the key is skipped when json lacks it. A
                                // non-numeric value makes parseDouble throw.
                                JsonElement current = json.get(key);

                                if (!TextUtils.isEmpty(value)) {
                                    val = Double.parseDouble(value);
                                } else if (null != current) {
                                    val = current.getAsDouble();
                                } else {
                                    break;
                                }

                                resultJson.addProperty(key, val);
                                break;

                            // Only a plain non-zero digit string is kept. Example: "7" adds 7 and
                            // sets state; "0", "", "-1" and "7a" all leave state out.
                            case "state":
                                int cInt = 0;

                                if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                                    cInt = Integer.parseInt(value);
                                }

                                if (0 != cInt) {
                                    resultJson.addProperty(key, cInt);
                                    state = String.valueOf(cInt);
                                }
                                break;

                            // Added even when value is null, which stores a JSON null that the
                            // query string then skips.
                            case "prefer_id":
                            case "country_id":
                            case "city_id":
                                resultJson.addProperty(key, value);
                                break;

                            case "city_name":
                                if (!TextUtils.isEmpty(value)) {
                                    resultJson.addProperty(key, value);
                                }
                                break;

                            case "offset":
                                break;

                            case "limit":
                                break;

                            case "type":
                                break;
                        }
                    }

                    // Example: a query of q=cafe with state=7 sends no q, so the search runs on
                    // area keys alone.
                    if (STATE_CITY.equals(state)) {
                        Map<String, JsonElement> objectMap = resultJson.asMap();
                        if (objectMap.containsKey("q")) {
                            resultJson.remove("q");
                        }
                    }
                }
            }
        } else {
            if (hasQ) {
                resultJson.add("q", q);
            }

            boolean isFromLoadMore = isLoadMore();

            // On load more, all four corners are copied; a corner missing from json is stored as a
            // JSON null.
            if (isFromLoadMore) {
                resultJson.add("swlat", json.get("swlat"));
                resultJson.add("swlng", json.get("swlng"));
                resultJson.add("nelat", json.get("nelat"));
                resultJson.add("nelng", json.get("nelng"));
            }

            // The centre point is sent when there is no text, or when loading more.
            if (!hasQ || isFromLoadMore) {
                resultJson.add("lat", json.get("lat"));
                resultJson.add("lng", json.get("lng"));
            }

            if (hasCity()) {
                JsonElement cityId, countryId;

                cityId = json.get("city_id");
                if (null != cityId) {
                    resultJson.add("city_id", cityId);
                }

                countryId = json.get("country_id");
                if (null != countryId) {
                    resultJson.add("country_id", countryId);
                }
            }
        }

        // Copied in both branches; a key missing from json becomes a JSON null.
        resultJson.add("type", json.get("type"));
        resultJson.add("offset", json.get("offset"));
        resultJson.add("limit", json.get("limit"));

        if (!TextUtils.isEmpty(mSid)) {
            resultJson.addProperty("sid", mSid);
        }

        if (!TextUtils.isEmpty(mExcludes)) {
            resultJson.addProperty("excludes", mExcludes);
        }

        // Runs after both branches, so it also drops a q supplied by the item's query.
        if (mIsIgnoreQ) {
            resultJson.remove("q");
        }

        // Keys are gathered first and then removed, so the entry set is not changed during
        // iteration. Example: {"q":"tea","city_id":"5"} keeps only city_id.
        if (!mHasShowInput) {
            final List<String> ignoreList = Arrays.asList("state", "excludes", "sid", "type", "offset", "limit", "lat", "lng", "nelat", "nelng", "swlat", "swlng", "buy_only", "country_id", "city_id");
            List<String> filtered = new ArrayList<>();

            for (Map.Entry<String, JsonElement> entry : resultJson.entrySet()) {
                String key = entry.getKey();
                if (!ignoreList.contains(key)) {
                    filtered.add(key);
                }
            }

            for (int i = 0; i < filtered.size(); i++) {
                resultJson.remove(filtered.get(i));
            }
        }

        JsonElement lat = resultJson.get("lat");
        JsonElement lng = resultJson.get("lng");

        // A centre of exactly (0,0) is treated as unset, but a single zero such as lat 0 with lng
        // 12.5 is kept. getAsDouble throws if either value is not numeric.
        if (null != lat && null != lng && !lat.isJsonNull() && !lng.isJsonNull()) {
            double v1 = lat.getAsDouble();
            double v2 = lng.getAsDouble();

            if (v1 == 0 && v2 == 0) {
                resultJson.remove("lat");
                resultJson.remove("lng");
            }
        }

        // state is only needed above to decide about q, so it is never sent. asMap is a live view,
        // so the loop below no longer sees state.
        Map<String, JsonElement> objectMap = resultJson.asMap();
        if (objectMap.containsKey("state")) {
            resultJson.remove("state");
        }

        ArrayList<Object> list = new ArrayList<>();
        Set<Map.Entry<String, JsonElement>> entries = objectMap.entrySet();

        // Pairs follow the object's insertion order and are not URL-encoded. Example:
        // {"q":"tea","offset":0} gives "q=tea&offset=0". A nested object or array value would make
        // getAsString throw.
        for (Map.Entry<String, JsonElement> entity : entries) {
            String key = entity.getKey();
            JsonElement value = entity.getValue();

            if (!(value instanceof JsonNull)) {
                String s = TextUtils.join("=", new String[]{key, value.getAsString()});
                list.add(s);
            }
        }

        mSearchQuery = TextUtils.join("&", list.toArray());

        resultJson.toString();
        // SearchHotelRequest adds its hotel fields only after this returns, so they do not appear
        // in mSearchQuery.
        return super.remove(resultJson);
    }

    public String searchQuery() {
        return mSearchQuery;
    }

    public SearchV2Request setExcludes(String csvObject) {
        mExcludes = csvObject;
        return this;
    }

    public SearchV2Request setHasInput(boolean hasShowInput) {
        mHasShowInput = hasShowInput;
        return this;
    }

    public SearchV2Request setIgnoreQ(boolean ignoreQ) {
        mIsIgnoreQ = ignoreQ;
        return this;
    }

    public SearchV2Request setSid(String sid) {
        mSid = sid;
        return this;
    }
}
