/*
 * Fills the activity's search-more hint field from string resources through the given view's
 * context; unbinding has nothing to release.
 */
package com.talraria.app.feature.explore.search;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class SearchActivity_ViewBinding implements Unbinder
{
    @Deprecated
    public SearchActivity_ViewBinding(SearchActivity target, View source)
    {
        Context context = source.getContext();
        target.mSearchMoreFormat = context.getResources().getString(R.string.search_more_filter_hint);
    }

    @Override
    public void unbind() {

    }
}
