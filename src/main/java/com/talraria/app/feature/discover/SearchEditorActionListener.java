/*
 * Handles the search box's editor action by calling DiscoverSearchActivity.onSearchEditorAction
 * with the activity and the city autocomplete. It ignores actionId and event, so every action
 * triggers the same search.
 */
package com.talraria.app.feature.discover;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talraria.app.feature.explore.enter.callback.CityAutoComplete;

/**
 * Forwards every editor action of the search box to
 * {@link DiscoverSearchActivity#onSearchEditorAction} and consumes it.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final DiscoverSearchActivity activity;
    public final CityAutoComplete city;

    public SearchEditorActionListener(DiscoverSearchActivity activity, CityAutoComplete city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        DiscoverSearchActivity.onSearchEditorAction(activity, city);
        // Returning true tells the TextView that the action was consumed, so its default IME
        // handling does not run.
        return true;
    }
}
