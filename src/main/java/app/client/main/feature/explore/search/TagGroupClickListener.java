package app.client.main.feature.explore.search;

import android.view.View;

import com.talraria.app.feature.explore.enter.SearchPOIsFragment;

/**
 * A tap on the tag area outside any tag leaves the recent cities and shows the search form.
 */
public final class TagGroupClickListener implements View.OnClickListener {

    private final SearchPOIsFragment fragment;

    public TagGroupClickListener(SearchPOIsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showSearchForm();
    }
}
