package com.talraria.app.feature.discover;

import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.core.bank.result.Data;

/**
 * The owner's type depends on the callback used: DiscoverArticleActivity for refresh,
 * DiscoverFragment for experiences. A mismatch throws
 * ClassCastException.
 */
public final class DiscoverRefreshListener implements
        ProductListExperiences.ExperienceProductListener,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{
    public final Object owner;

    public DiscoverRefreshListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        ((DiscoverArticleActivity) owner).mWebView.reload();
    }

    @Override
    public void onExperiences(boolean isLoadMore, Data data) {
        DiscoverFragment.onExperiencesLoaded((DiscoverFragment) owner, isLoadMore, data);
    }
}
