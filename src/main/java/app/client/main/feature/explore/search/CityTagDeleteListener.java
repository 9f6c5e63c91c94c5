package app.client.main.feature.explore.search;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.talraria.app.feature.explore.enter.SearchPOIsFragment;

/**
 * Drops a deleted recent-city tag: the tags are built from the fragment's city list in order, so
 * the position indexes that list; refreshTags then redraws the tags and saves the list.
 */
public final class CityTagDeleteListener implements TagView.OnTagDeleteListener {

    private final SearchPOIsFragment fragment;

    public CityTagDeleteListener(SearchPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagDeleted(TagView view, Tag tag, int position) {
        if (position >= 0 && position < fragment.cityTags.getCities().size()) {
            fragment.cityTags.getCities().remove(position);
        }
        fragment.refreshTags();
    }
}
