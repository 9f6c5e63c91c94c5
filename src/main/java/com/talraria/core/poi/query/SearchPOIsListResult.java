/*
 * Result subtype whose payload is a single SearchPOIsPOIResult in the results field, null until
 * set.
 */
package com.talraria.core.poi.query;

import com.talraria.core.Result;

public class SearchPOIsListResult extends Result {
    private SearchPOIsPOIResult results;

    public SearchPOIsPOIResult getResults() {
        return results;
    }

    public void setResults(SearchPOIsPOIResult results) {
        this.results = results;
    }
}
