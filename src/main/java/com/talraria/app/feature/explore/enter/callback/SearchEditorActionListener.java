package com.talraria.app.feature.explore.enter.callback;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talraria.app.core.OffLineActivity;

/**
 * Passes every editor action from the search field to CitySearchViewHelper.submitQuery with the
 * stored helper and activity, whatever the action id or key event.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    public final CitySearchViewHelper helper;
    public final OffLineActivity activity;

    public SearchEditorActionListener(CitySearchViewHelper helper, OffLineActivity activity)
    {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        CitySearchViewHelper.submitQuery(helper, activity, view);

        // Returning true marks every action as handled, so the editor's own default handling for
        // that action does not run.
        return true;
    }
}
