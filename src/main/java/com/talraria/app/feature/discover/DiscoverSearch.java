/*
 * Declares the contract for a discover search component. A DiscoverFragment binds it to a refresh
 * layout, tab layout and pager, then runs searches with a query, tab string, adapter status,
 * filter tags and a clear flag.
 */
package com.talraria.app.feature.discover;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talraria.app.request.DiscoverFilterRequest;
import com.google.android.material.tabs.TabLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface DiscoverSearch {

    boolean isSearchActive();

    String getLabel(TabLayout.Tab tabType, String label);

    void bindViews(
            SwipeRefreshLayout srl,
            TabLayout tabLayout,
            ViewPager2 viewPager,
            DiscoverFragment host
    );

    DiscoverFilterRequest.DiscoverFilterData getFilterData();

    void search(String query, String tabStrings, int adapterStatus, List filterTags, boolean clear);

    void bindSearch(DiscoverSearch search);

    /**
     * Returns a DiscoverSearch, so query and area can be set in one chained call.
     */
    DiscoverSearch withQuery(String query);

    DiscoverSearch withArea(String area);

    void setupTabLayout(TabLayout tabLayout);

    boolean hasMore();

    /**
     * SOURCE retention keeps this annotation out of the compiled class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface Type {
        String TYPE_ACJMPT = "1,8";
    }
}
