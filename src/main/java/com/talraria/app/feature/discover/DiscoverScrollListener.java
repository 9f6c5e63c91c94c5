/*
 * Drives paging and keyboard hiding for the feed list. Starting a drag hides the soft keyboard
 * once per drag and sets the fragment's flag until scrolling goes idle. Each scroll event loads
 * the next page only when no request is in flight, more data exists, the fragment is attached and
 * the list is near its end. The boolean that requestLayoutCells returns, or isSearchActive in
 * search-result mode, then becomes the requesting flag.
 */
package com.talraria.app.feature.discover;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.util.Util;

class DiscoverScrollListener extends RecyclerView.OnScrollListener {

  final DiscoverFragment fragment;
  final FragmentActivity activity;

  public DiscoverScrollListener(FragmentActivity activity, DiscoverFragment fragment) {
    this.fragment = fragment;
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    switch (newState) {
      case RecyclerView.SCROLL_STATE_DRAGGING: {
        // The keyboard was already hidden during this drag, so it is not hidden again.
        if (DiscoverFragment.isKeyboardOpen(fragment)) {
          break;
        }

        if (activity != null) {
          Util.hideKeyboardWithReceiver(activity, fragment.mRecyclerView, null);
          DiscoverFragment.setKeyboardOpen(fragment, true);
        }
      }
      break;
      case RecyclerView.SCROLL_STATE_IDLE: {
        DiscoverFragment.setKeyboardOpen(fragment, false);
        break;
      }
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // The checks run in this order, so the near-end check runs only when a load could actually
    // start.
    if (!DiscoverFragment.isRequesting(fragment)
            && DiscoverFragment.hasDataNext(fragment)
            && fragment.isInside()
            && fragment.isNearEnd()) {
      DiscoverFragment.setRequesting(fragment,
              DiscoverFragment.isRequestDiscoverSearch(fragment) ? DiscoverFragment.getDiscoverSearch(fragment).isSearchActive() : fragment.requestLayoutCells(DiscoverFragment.getAreaId(fragment)));
    }
  }
}
