package com.talraria.app.feature.explore.enter.search;

import android.graphics.drawable.Drawable;

import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;

/**
 * Gives a PoiSuggestAdapter the row icons bound on its PoiSearchViewHelper: the search icon for
 * the user's typed text, the autocomplete icon for a place.
 */
public final class SuggestionCallback {

    public final PoiSearchViewHelper helper;

    public SuggestionCallback(PoiSearchViewHelper helper) {
        this.helper = helper;
    }

    public Drawable iconFor(PoiSearchViewHelper.Record record) {
        return record.typedByUser ? helper._SEARCH : helper._AUTOCOMPLETE;
    }
}
