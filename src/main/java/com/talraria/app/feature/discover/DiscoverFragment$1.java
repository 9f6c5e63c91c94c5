package com.talraria.app.feature.discover;

/**
 * b re-queries the search with the label for the chosen tab and the current type, then reloads the
 * feed. a and c do nothing.
 */
class DiscoverFragment$1 implements m6.d_2 {

  final DiscoverFragment fragment;
  final DiscoverSearch search;

  public DiscoverFragment$1(DiscoverFragment fragment, DiscoverSearch search) {
    this.fragment = fragment;
    this.search = search;
  }

  @Override
  public void a(m6.g_2 tab) {

  }

  @Override
  public void b(m6.g_2 tab) {
    fragment.mTabHost.h(tab.e);

    search.withQuery(search.getLabel(tab, DiscoverFragment.getType(fragment)));

    fragment.onRefresh();
  }

  @Override
  public void c(m6.g_2 tab) {

  }
}
