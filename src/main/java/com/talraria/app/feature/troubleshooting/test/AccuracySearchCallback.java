/*
 * Receives both the POI name search result and the per-query completion for the accuracy check,
 * and moves a shared one-element index through the query array. A search result goes to
 * CaseAccuracySearch.onSearchListReady. A completion may carry a failure message, which is
 * reported first; it then moves on to the next query or, after the last one, notifies the outer
 * callback.
 */
package com.talraria.app.feature.troubleshooting.test;

import caseflow.ResourceStringBinder;

import android.content.Context;

import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.core.bank.parser.Poi3G;

import java.util.List;

public final class AccuracySearchCallback implements CaseCallback, Poi3G.PoiSearchCallback {

    public final CaseAccuracySearch search;
    public final Context context;
    public final int[] indexes;
    public final String[] queries;
    public final CaseCallback callback;

    @Override
    public void onCaseUpdate(Object... values) {
        if (values.length > 0) {
            ResourceStringBinder.sendReport(this.context, "TS:AccurateSearch", (String) values[0], new FcmTimeoutCallback(0));
        }
        // indexes[0] is advanced only when another query exists: with three queries and index 2, i
        // becomes 3, the index stays 2 and the outer callback is told instead.
        int i = indexes[0] + 1;
        if (i < queries.length) {
            indexes[0] = i;
            search.queryPoiNames(context, indexes, queries, callback);
        } else {
            callback.onCaseUpdate();
        }
    }

    @Override
    public void onSearchDone(int code, String msg, List list) {
        // The outer callback is passed on so that a query with no hits can report its message
        // straight to it.
        CaseAccuracySearch.onSearchListReady(search,callback,context,indexes,queries,msg,list);
    }

    public AccuracySearchCallback(CaseAccuracySearch s, Context context, int[] indexes, String[] queries, CaseCallback callback) {
        this.search = s;
        this.context = context;
        this.indexes = indexes;
        this.queries = queries;
        this.callback = callback;
    }

    public AccuracySearchCallback(CaseAccuracySearch s, CaseCallback callback, Context context, int[] index, String[] queries) {
        super();
        this.search = s;
        this.callback = callback;
        this.context = context;
        this.indexes = index;
        this.queries = queries;
    }
}
