/*
 * Screen that shows discover search results: it inflates its layout, makes the status bar
 * transparent over white and installs the toolbar as the action bar. The DiscoverFragmentUtil
 * hooks return fixed endpoint strings and a page name, pass the search text and layout type
 * through unchanged, and ignore network and app bar notices. Activity reenter events are passed on
 * to each BaseFragment.
 */
package com.talraria.app.feature.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.OffLineActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class DiscoverSearchResultActivity extends OffLineActivity implements DiscoverFragmentUtil {

  @Override
  public final void notifyNetworkStatus(int network1, int network2) {

  }

  @Override
  public final void attachAppBarLayout(AppBarLayout appBarLayout) {

  }

  /**
   * Takes four positional arguments. For example, "x", "y", 0 and 10 give
   * "api/discover/x/layouts/y?offset=0&limit=10".
   */
  @Override
  public final String getDescription() {
    return "api/discover/%1$s/layouts/%2$s?offset=%3$s&limit=%4$s";
  }

  @Override
  public final String getCategory() {
    return "api/discover/layouts";
  }

  @Override
  public final String getPageName() {
    return "Discover";
  }

  @Override
  public final String setSearchText(String text) {
    return text;
  }

  @Override
  public final DiscoverLayoutRequest.DiscoverLayoutType setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType type) {
    return type;
  }

  public void composeHeader(View headerView) {
    // GONE removes the header from the layout so it takes no space.
    headerView.setVisibility(View.GONE);
  }

  /**
   * Fragments have no onActivityReenter of their own, so the activity relays the call to every
   * attached BaseFragment.
   */
  @Override
  public void onActivityReenter(int resultCode, Intent data) {
    super.onActivityReenter(resultCode, data);

    List<Fragment> fragments = getSupportFragmentManager().getFragments();

    for (int i = 0; i < fragments.size(); i++) {
      Fragment fragment = fragments.get(i);

      if (fragment instanceof BaseFragment) {
        ((BaseFragment) fragment).onActivityReenter(resultCode, data);
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view must be set before $ looks up the toolbar inside it.
    setContentView(R.layout.activity_discover_search_result);
    makeStatusTransparent(R.color.white, true);
    OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
  }
}
