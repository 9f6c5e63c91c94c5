/*
 * On each tab selection, asks the search for that tab's label, given the fragment's query type,
 * sets the label as the query and reloads the feed through the fragment's onRefresh. Unselecting
 * and reselecting a tab do nothing.
 */
package com.talraria.app.feature.discover;

class DiscoverTabSelectedListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {

  final DiscoverFragment fragment;
  final DiscoverSearch search;

  public DiscoverTabSelectedListener(DiscoverFragment fragment, DiscoverSearch search) {
    this.fragment = fragment;
    this.search = search;
  }

  @Override
  public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

  }

  @Override
  public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
    fragment.mTabHost.getTabAt(tab.getPosition());

    // The query must be set before onRefresh, which starts the request that uses it.
    search.withQuery(search.getLabel(tab, DiscoverFragment.getType(fragment)));

    fragment.onRefresh();
  }

  @Override
  public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

  }
}
