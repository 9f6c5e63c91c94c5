/*
 * Resumes the accuracy search's detail lookup after a delay by calling searchPoiDetails again with
 * the same hit index array, list and callback, so the lookup continues at the index already
 * advanced.
 */
package com.talraria.app.feature.troubleshooting.test;

import com.talraria.app.feature.troubleshooting.CaseCallback;

import java.util.List;

public final class DelayedSearchRunnable implements Runnable {

    private final CaseAccuracySearch outer;
    private final int[] indexes;
    private final List list;
    private final CaseCallback callback;

    public DelayedSearchRunnable(CaseAccuracySearch outer, int[] indexes, List list, CaseCallback callback) {
        this.outer = outer;
        this.indexes = indexes;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        outer.searchPoiDetails(indexes, list, callback);
    }
}
