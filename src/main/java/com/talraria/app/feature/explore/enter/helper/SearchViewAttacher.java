package com.talraria.app.feature.explore.enter.helper;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;

/**
 * Ties a PoiSearchViewHelper to the group that holds its SearchView: each pause in typing is sent
 * to the helper's query listener as a submit, so the suggestions follow the typed text.
 */
public class SearchViewAttacher {

    public final View group;
    public final SearchView searchView;
    public PoiSearchViewHelper searchViewHelper;

    public SearchViewAttacher(View group, int searchViewId) {
        this.group = group;
        this.searchView = group == null ? null : (SearchView) group.findViewById(searchViewId);
    }

    /** Opens the SearchView expanded and as wide as its parent allows. */
    public static void setUp(SearchView searchView) {
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
    }

    public SearchViewAttacher setSearchViewHelper(final PoiSearchViewHelper helper) {
        this.searchViewHelper = helper;
        if (helper != null && helper.queryListener != null) {
            final SearchView.OnQueryTextListener target = helper.queryListener;
            helper.delayedSearch.listener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return target.onQueryTextSubmit(query);
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return target.onQueryTextSubmit(newText);
                }
            };
        }
        return this;
    }
}
