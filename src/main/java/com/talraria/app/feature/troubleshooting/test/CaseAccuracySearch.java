/*
 * Runs the search-accuracy check. Each query word is turned into a URL around the legacy location
 * and sent to the POI name search. For a non-empty result list, the details of up to three hits
 * are fetched, three seconds apart. Progress through the queries is kept in a one-element index
 * array shared by the anonymous callback in execute, AccuracySearchCallback and
 * DelayedSearchRunnable. Queries that return no list leave their message in a JSON object; if that
 * object ends up empty the status becomes 3, otherwise it is reported and CaseResultCallback sets
 * 3 or 4. setWebView must be called first, or execute returns false.
 */
package com.talraria.app.feature.troubleshooting.test;

import caseflow.ResourceStringBinder;

import android.content.Context;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.app.util.Util;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.Data;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseAccuracySearch implements CaseFlow {
    private static final String _TAG = "TS:AccurateSearch";
    @CaseCallback.Type
    private static final int _TYPE = 1;

    private WebView mWebView;

    /**
     * Set to 1 when the check starts, 3 on success and 4 on failure, the last through setStatus
     * from CaseResultCallback.
     */
    @Status
    private int mStatus = 0;
    /**
     * Set once any query returns a non-empty list; appendReport uses it to choose what both report
     * lines show.
     */
    private boolean mIsQueriedList;
    private CaseCallback mCallback;

    public CaseAccuracySearch(TroubleShootingP2Tag tag) {
        mCallback = tag;
    }

    // Looks up the details of the found POIs, or hands the failure message on when nothing was found.
    public static void onSearchListReady(CaseAccuracySearch search, CaseCallback callback, Context context, int[] index,
            String[] queries, String msg, List list) {
        if (list != null && !list.isEmpty()) {
            search.mIsQueriedList = true;
            search.searchPoiDetails(new int[]{0}, list, new AccuracySearchCallback(search, context, index, queries, callback));
        } else {
            callback.onCaseUpdate(msg);
        }
    }

    public static CaseCallback getCallback(CaseAccuracySearch search) {
        return search.mCallback;
    }

    public static void setStatus(CaseAccuracySearch search, int status) {
        search.mStatus = status;
    }

    @Override
    public final void appendReport(Context context, SpannableStringBuilder sb) {
        String accuracyFormat = context.getString(R.string.check_accuracy);

        // The first line shows status 1 once any list has come back, and the current status
        // otherwise.
        ResourceStringBinder.appendStatus(this, context, mIsQueriedList ? 1 : mStatus, sb, String.format(accuracyFormat, 1));
        sb.append("\n");
        // The second line shows the real status once a list has come back or the check has failed,
        // and 0 otherwise; status 3 with no list shows 0.
        ResourceStringBinder.appendStatus(this, context, mIsQueriedList || mStatus == 4 ? mStatus : 0, sb, String.format(accuracyFormat, 2));
    }

    @Override
    public final int getSeeds() {
        return 1;
    }

    @Override
    public final boolean matchesType(int type) {
        return type == _TYPE;
    }

    @Override
    public final float getWeight() {
        return ResourceStringBinder.weightOf(this, mStatus);
    }

    @Override
    public final boolean execute(Context context) {
        boolean go = mWebView != null;
        if (go) {
            final int[] index = {0};
            final String[] queries = {"牛肉麵", "燒冷冰", "苗栗"};
            final List< String> urls = new ArrayList<>();

            Location legacyLocation = AppParams.getInstance().getLegacyLocation();

            // Without a legacy location the URLs are built around latitude and longitude 0.
            double lat = legacyLocation == null ? 0 : legacyLocation.getLatitude();
            double lng = legacyLocation == null ? 0 : legacyLocation.getLongitude();

            mStatus = 1;

            for (int i = 0; i < queries.length; i++) {
                urls.add(Poi3G.instance().url(queries[i], lat, lng));
            }

            // These URLs, not the raw words, are what queryPoiNames searches and what keys the
            // failure object.
            final String[] queryUrls = urls.toArray(new String[urls.size()]);

            final JSONObject object = new JSONObject();

            queryPoiNames(context, index, queryUrls, new CaseCallback() {
                @Override
                public void onCaseUpdate(Object... values) {
                    try {
                        JSONObject jsonObject = values.length == 0 ? null : new JSONObject(String.valueOf(values[0]));

                        if (jsonObject != null) {
                            // index[0] still points at the query that just finished, because it is
                            // incremented only below.
                            object.put(queryUrls[index[0]], jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (++index[0] < queryUrls.length) {
                        queryPoiNames(context, index, queryUrls, this);
                    } else {
                        // Only failed queries leave an entry, so an empty result means every query passed.
                        if (object.names() == null) {
                            mStatus = 3;
                            if (mCallback != null) {
                                mCallback.onCaseUpdate();
                            }
                        } else {
                            // The failure object travels with the report so that
                            // CaseResultCallback can derive the final status from its entries.
                            ResourceStringBinder.sendReport(context, _TAG, object.toString(),
                                    new CaseResultCallback(0, CaseAccuracySearch.this, object));
                        }
                    }
                }
            });
        }
        return go;
    }

    public final boolean queryPoiNames(Context context, int[] index, String[] queries, CaseCallback callback) {
        mWebView.clearCache(true);
        // The query runs with an AccuracySearchCallback sharing index and queries, so result
        // handling and moving to the next query both act on the same index.
        return mWebView != null && Poi3G.instance().query(queries[index[0]], new AccuracySearchCallback(this, callback, context, index, queries));
    }

    public final boolean searchPoiDetails(int[] hitIndex, List list, CaseCallback callback) {
        // At most three hits are looked up; for a list of five, only indexes 0, 1 and 2 are
        // fetched.
        final int min = Math.min(3, list.size());
        final Data data = (Data) list.get(hitIndex[0]);

        return Poi3G.instance().searchDetail(data, new Poi3G.PoiSearchDetailCallback() {
            @Override
            public void onSearchDetailDone(Data poiDetail, int index, String query, JsonObject jsonObject) {
                // Each further hit is fetched 3000 ms later on the main thread through
                // DelayedSearchRunnable, which calls back into this method with the same hitIndex.
                if (++hitIndex[0] < min) {
                    int delay = 3000;
                    Util.postDelayedOnMainThread(new DelayedSearchRunnable(CaseAccuracySearch.this, hitIndex, list, callback), delay);
                } else {
                    // When every looked-up hit succeeds, the callback gets no values, which
                    // AccuracySearchCallback treats as a passed query.
                    callback.onCaseUpdate();
                }
            }

            @Override
            public void onSearchDetailRetryFail(String query, Data poiDetail, int index) {
                // A failed detail lookup ends the hit loop and passes on a JSON message holding
                // the hit index and, when present, the query text parsed as JSON.
                JSONObject object = new JSONObject();
                try {
                    object.put("index", hitIndex[0]);

                    if (!TextUtils.isEmpty(query)) {
                        object.put("msg", new JSONObject(query));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCaseUpdate(object.toString());
            }
        });
    }

    public final void setWebView(WebView webView) {
        mWebView = webView;
    }
}
