/*
 * Serves three callbacks from one object, and the types of owner and data depend on which callback
 * fires. Tab setup expects a LayoutInflater and a list of string resource ids. City text changes
 * expect a DiscoverSearchActivity and a CityAutoComplete. Article detail expects a
 * DiscoverArticleActivity and a String. A mismatched pair throws ClassCastException when that
 * callback runs.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.explore.enter.callback.CityAutoComplete;
import com.talraria.app.feature.explore.enter.callback.CitySearchView;

import java.util.ArrayList;

public final class DiscoverListenerAdapter implements
        ArticlePass.OnDetailListener,
        CitySearchView.OnTextChanged,
        com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
{
    public final Object owner;
    public final Object data;

    public DiscoverListenerAdapter(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int pos) {
        // Each tab gets its own inflated view; the element at pos is unboxed to an int and used as
        // a string resource id, so data must hold an Integer for every tab position.
        View view = ((LayoutInflater) owner).inflate(R.layout.tab_discover_search_opt, null);

        ((TextView)view.findViewById(R.id.text))
                .setText((int) ((ArrayList) data).get(pos));

        tab.setCustomView(view);
    }

    @Override
    public void onTextChanged(String name) {
        DiscoverSearchActivity.onSearchTextChanged((DiscoverSearchActivity) owner, (CityAutoComplete) data, name);
    }

    @Override
    public void onArticleDetail(Context context, String userId, String articleId,
                                ArticleDetailResult.ArticleCell article, Common common) {
        DiscoverArticleActivity.populate((DiscoverArticleActivity) owner, (String) data, article, common);
    }
}
