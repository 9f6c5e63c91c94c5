package lib.common.app.feature.journals;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;
import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;
import com.talraria.app.feature.journals.JournalCheckCityActivity;

/**
 * Removes a deleted city tag from the journal's city picker: the tag from the view, and its record
 * and title from the screen's lists, which are returned on done.
 */
public final class CityTagDeleteListener implements TagView.OnTagDeleteListener {

    private final JournalCheckCityActivity activity;

    public CityTagDeleteListener(JournalCheckCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagDeleted(TagView view, Tag tag, int position) {
        view.remove(position);
        PoiSearchViewHelper.Record record = tag instanceof PoiTagRecordHelper.PoiTag ? ((PoiTagRecordHelper.PoiTag) tag).record() : null;
        if (record != null) {
            activity.records.remove(record);
            activity.titles.remove(record.title());
        }
    }
}
