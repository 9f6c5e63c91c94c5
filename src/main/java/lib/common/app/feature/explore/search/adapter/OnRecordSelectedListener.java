package lib.common.app.feature.explore.search.adapter;

import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;

/**
 * Told when a row of an AutoCompleteRecordAdapter is tapped, with the row's record.
 */
public interface OnRecordSelectedListener {
    void onRecordSelected(PoiSearchViewHelper.Record record);
}
