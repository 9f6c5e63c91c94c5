package com.talraria.app.feature.explore.enter.search;

import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;

/**
 * Told when a row of a PoiSuggestAdapter is tapped, with the row's record.
 */
public interface OnRecordClickListener {
    void onRecordClick(PoiSearchViewHelper.Record record);
}
