/*
 * Runs the discover search: it loads the filter options once, builds the filter tabs and pager
 * from them, and then sends paged search requests. onFilterLoaded receives the filter response,
 * stores it, fills both tab rows and starts a search at once. onSearchResult passes the returned
 * cells to a background DiscoverSearchListTask, and dispatchResults forwards a page to the bound
 * DiscoverFragment and advances the offset. mIsRequesting and mDataNext gate every request: a new
 * request goes out only when none is in flight and more data is expected. hasMore resets paging
 * before a fresh search.
 */
package com.talraria.app.feature.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.adapter.filter.DiscoverFilterAdapter;
import com.talraria.app.request.DiscoverFilterRequest;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class DiscoverSearchImpl implements DiscoverSearch, View.OnClickListener {
  /**
   * Page size sent as the limit parameter. mSkip grows by the number of cells dispatched, so three
   * full pages give offsets 0, 10 and 20.
   */
  public final static int LIMIT = 10;
  private Activity mContext;

  private String mQuery;
  /**
   * Default type. setupTabLayout replaces it with the first filter type's value, and withQuery can
   * also replace it. getLabel falls back to the same string.
   */
  private String mType = "1,8";
  /**
   * Starts false, so neither search nor the filter fetch sends anything until hasMore sets it to
   * true.
   */
  private boolean mDataNext;
  private int mSkip;
  private String mCityId;
  /**
   * Holds the return value of PoiBank.request, so it is true only while a request has actually
   * been started.
   */
  private boolean mIsRequesting;

  private DiscoverFilterRequest.DiscoverFilterData mFilterData;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private TabLayout mTabHost, mTabHostOpts;
  private ViewPager2 mTabHostOptsContent;
  private View.OnClickListener mOnClickListener;

  /**
   * Receives each result page and bindSearch calls. While it is null, both are dropped.
   */
  private DiscoverSearch mSearchCallback;

  public DiscoverSearchImpl(FragmentActivity context) {
    mContext = context;
  }

  /**
   * Clears the in-flight flag before the activity check so the search() call below is not blocked.
   * A result of any other class leaves mFilterData null, so the next isSearchActive call asks for
   * the filters again.
   */
  public static void onFilterLoaded(DiscoverSearchImpl impl, String query, Result result) {
    impl.mIsRequesting = false;

    Activity context = impl.mContext;
    if (context == null || context.isFinishing()) {
      return;
    }

    if (result instanceof DiscoverFilterRequest.DiscoverFilterResult) {
      DiscoverFilterRequest.DiscoverFilterData data = ((DiscoverFilterRequest.DiscoverFilterResult) result).data();
      impl.mFilterData = data;

      impl.populateTabs(impl.mTabHost);
      impl.setupTabs(impl.mTabHostOpts, impl.mTabHostOptsContent);

      impl.mIsRequesting = impl.search(query);
    }
  }

  /**
   * The in-flight flag is cleared only after the activity check, so a finishing activity leaves it
   * set.
   */
  public static void onSearchResult(DiscoverSearchImpl impl, DiscoverLayoutCellRequest.DiscoverLayoutCellResult result) {
    Activity context = impl.mContext;
    if (context == null || context.isFinishing()) {
      return;
    }

    impl.mIsRequesting = false;

    boolean ok = result != null;

    List cells;

    // Cells are null for a null result or one that is neither OK nor no-result. A null result also
    // turns mDataNext off, which stops paging until hasMore is called.
    cells = ok && (result.isOK() || result.isNoResult()) ? result.data() : null;
    impl.mDataNext = ok && result.dataNext();
    Util.postOnNewThread("", new DiscoverSearchListTask(impl, cells, 0));
  }

  @Override
  public final void setupTabLayout(TabLayout tabLayout) {
    mTabHost = tabLayout;
    if (mFilterData != null) {
      mType = mFilterData.type().get(0).value();
      populateTabs(mTabHost);
    }
  }

  @Override
  public final boolean isSearchActive() {
    if (mFilterData == null) {
      String query = mQuery;
      if (!mIsRequesting && mDataNext) {
        ArticlePassCallback callback = new ArticlePassCallback(2, this, query);
        PoiBank.Builder builder = new PoiBank.Builder<>()
                .askJournalHeaders()
                .setContext(mContext)
                .setDomain(PoiBank.Domain.DISCOVER)
                .setMethod(HttpRequest.Method.GET)
                .setUrl("api/v2/discover/filters")
                .setClass(DiscoverFilterRequest.DiscoverFilterResult.class);
        mIsRequesting = PoiBank.instance().request(builder, ReqCode.DISCOVER_FILTER, callback);
      }
      return mIsRequesting && mDataNext;
    } else {
      return mDataNext && search(mQuery);
    }
  }

  /**
   * Fades the pager in or out over 300 ms, but only when the target visibility differs from the
   * current one.
   */
  public final void animatePager(ViewPager2 pager, boolean on) {
    final int visibility = on ? View.VISIBLE : View.INVISIBLE;

    if (visibility != pager.getVisibility()) {
      pager.animate()
              .alphaBy(on ? 0 : 1)
              .alpha(on ? 1 : 0)
              .setDuration(300)
              .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                  if (pager != null) {
                    pager.setVisibility(View.VISIBLE);
                  }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                  if (pager != null) {
                    pager.setVisibility(visibility);
                  }

                  // Swipe refresh is enabled only while the pager ends up hidden.
                  if (getSwipeRefreshLayout(DiscoverSearchImpl.this) != null) {
                    getSwipeRefreshLayout(DiscoverSearchImpl.this).setEnabled(visibility != View.VISIBLE);
                  }
                }
              })
              .start();
    }
  }

  /**
   * On, the text is black and the icon is flipped to 180 degrees. Off, the text is grey and the
   * icon returns to 0. A tab without a custom view is left unchanged.
   */
  public final void updateTabColor(TabLayout.Tab tab, boolean on) {
    View view = tab.getCustomView();
    if (view != null) {
      TextView text = (TextView) view.findViewById(R.id.text);
      text.setTextColor(ContextCompat.getColor(mContext, on ? R.color.black : R.color.c9b9b9b));
      view.findViewById(R.id.icon).animate()
              .rotationXBy(on ? 0 : 180)
              .rotationX(on ? 180 : 0)
              .setDuration(300)
              .start();
    }
  }

  /**
   * Adds one tab per filter type, with the type stored as the tab's tag for getLabel. Existing
   * tabs are kept.
   */
  public final void populateTabs(TabLayout tabLayout) {
    DiscoverFilterRequest.DiscoverFilterData filterData = mFilterData;
    List<DiscoverFilterRequest.DiscoverFilterType> types = filterData == null ? null : filterData.type();
    if (types == null || tabLayout == null) {
      return;
    }
    for (int i = 0; i < types.size(); i++) {
      final DiscoverFilterRequest.DiscoverFilterType type = types.get(i);
      final TabLayout.Tab tab = tabLayout.newTab();
      tab.setTag(type);
      tab.setText(type.name());
      // Only the first tab added to an empty layout is selected.
      tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
    }
  }

  @Override
  public final String getLabel(TabLayout.Tab tab, String def) {
    if (TextUtils.isEmpty(def)) {
      def = "1,8";
    }

    final DiscoverFilterRequest.DiscoverFilterType type = (DiscoverFilterRequest.DiscoverFilterType) tab.getTag();
    String value = type != null ? type.value() : def;

    return value;
  }

  /**
   * Needs filter data, a tab layout and a pager, and does nothing if any of them is null. Each
   * call adds another tab-selected listener.
   */
  public final void setupTabs(TabLayout tabLayout, ViewPager2 pager) {

    final DiscoverFilterRequest.DiscoverFilterData filterData = mFilterData;

    if (filterData == null || tabLayout == null || pager == null) {
      return;
    }

    final View parent = (View) tabLayout.getParent();

    // Create adapter
    DiscoverFilterAdapter adapter = new DiscoverFilterAdapter(mContext, filterData, this);
    pager.setAdapter(adapter);

    // Setup tab listener
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        updateTabColor(tab, false);
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // A newly selected tab opens the pager only while the tab row's parent is visible.
        boolean on = parent.getVisibility() == View.VISIBLE;
        updateTabColor(tab, on);
        animatePager(pager, on);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the same tab toggles the pager open or closed.
        boolean on = pager.getVisibility() != View.VISIBLE;
        updateTabColor(tab, on);
        animatePager(pager, on);
      }
    });

    // Build tab titles list
    List<Integer> titles = new ArrayList<>();

    // Titles are added in the order days, then sort. With no days data and a non-empty sort list,
    // the list holds only the sort title.
    if (filterData.days() != null) {
      titles.add(R.string._travel_days);
    }

    List<DiscoverFilterRequest.DiscoverFilterType> sorts = filterData.sort();
    if (sorts != null && !sorts.isEmpty()) {
      titles.add(R.string._travel_sort_by);
    }

    LayoutInflater inflater = LayoutInflater.from(mContext);

    DiscoverListenerAdapter listener = new DiscoverListenerAdapter(inflater, titles);

    // Attaching the mediator ties each pager page to a tab whose label comes from the titles list.
    TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, pager, listener);
    mediator.attach();


    // Style tab layout
    View firstChild = tabLayout.getChildAt(0);

    if (firstChild instanceof LinearLayout) {
      LinearLayout layout = (LinearLayout) firstChild;

      Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.divider_line_cd8d8d8);

      if (divider != null) {
        divider.setBounds(0, 0, 1, 1);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(divider);
      }
    }
  }

  /**
   * Builds the search URL from the query text or the city id, followed by the type, offset and
   * limit. A non-empty city id replaces the query text. For example, city id "42", type "1,8" and
   * skip 10 give "api/v2/discover/search?city_id=42&type=1,8&offset=10&limit=10". Filter data then
   * appends days_min, days_max and, if set, sort. The return value reports whether a request is
   * pending with paging still open.
   */
  public final boolean search(String query) {
    if (!mIsRequesting && mDataNext) {

      String q = Tag.originalQuery(query);
      String cityId = mCityId;
      String type = mType;
      int skip = mSkip;

      // Only the query text is URI-encoded. The city id and type are inserted as they are.
      q = Uri.encode(q);

      String url;
      if (TextUtils.isEmpty(cityId)) {
        url = String.format("api/v2/discover/search?q=%1$s&type=%2$s&offset=%3$s&limit=%4$s", q, type, skip, LIMIT);
      } else {
        url = String.format("api/v2/discover/search?city_id=%1$s&type=%2$s&offset=%3$s&limit=%4$s", cityId, type,
                skip, LIMIT);
      }
      DiscoverFilterRequest.DiscoverFilterData filterData = mFilterData;

      if (filterData != null) {
        List<String> params = new ArrayList<>();
        params.add("days_min=" + filterData.currentMin());
        params.add("days_max=" + filterData.currentMax());

        String sort = filterData.sortValue();

        if (!TextUtils.isEmpty(sort)) {
          params.add("sort=" + sort);
        }

        url = url + "&" + TextUtils.join("&", params.toArray());
      }

      PoiBank.Builder builder = new PoiBank.Builder<>()
              .askJournalHeaders()
              .setContext(mContext)
              .setDomain(PoiBank.Domain.DISCOVER)
              .setMethod(HttpRequest.Method.GET)
              .setUrl(url)
              .setClass(DiscoverLayoutCellRequest.DiscoverLayoutCellResult.class);

      DiscoverSearchResultCallback callback = new DiscoverSearchResultCallback(2, this);
      mIsRequesting = PoiBank.instance().request(builder, ReqCode.DISCOVER_SEARCH_TYPE_3, callback);
    }

    return mIsRequesting && mDataNext;
  }

  @Override
  public final void bindViews(
          SwipeRefreshLayout swipeRefreshLayout,
          TabLayout tabHostOpts,
          ViewPager2 tabHostOptsContent,
          DiscoverFragment clickListener
  ) {
    mSwipeRefreshLayout = swipeRefreshLayout;
    mTabHostOpts = tabHostOpts;
    mTabHostOptsContent = tabHostOptsContent;
    mOnClickListener = clickListener;

    if (mFilterData != null) {
      setupTabs(tabHostOpts, tabHostOptsContent);
    }
  }

  public void setCityId(String cityId) {
    mCityId = cityId;
  }

  /**
   * Redraws the filter pages after their data changes. It does nothing before a pager with an
   * adapter is bound.
   */
  public static void refreshAdapter(DiscoverSearchImpl impl) {
    ViewPager2 pager = impl.mTabHostOptsContent;
    RecyclerView.Adapter adapter = pager == null ? null : pager.getAdapter();

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Trims the stored query, leaving a null or empty one as it is. It forwards the page with the
   * offset it was requested at, then advances the offset: skip 0 with 10 cells sends 0 and leaves
   * mSkip at 10.
   */
  public static void dispatchResults(DiscoverSearchImpl impl, List cells) {
    String q = impl.mQuery;
    q = TextUtils.isEmpty(q) ? q : q.trim();
    impl.mQuery = q;

    impl.search(q, impl.mType, impl.mSkip, cells, impl.mDataNext);
    impl.mSkip += cells == null ? 0 : cells.size();
  }

  @Override
  public void onClick(View v) {
    if (mOnClickListener != null) {
      int id = v.getId();
      switch (id) {
        case R.id.discoverFilterBg: {
          // Selecting the already selected tab fires onTabReselected, which toggles the pager.
          TabLayout.Tab tab = mTabHostOpts.getTabAt(mTabHostOpts.getSelectedTabPosition());
          tab.select();
          break;
        }
        case R.id.discoverFilterReset: {
          if (mFilterData != null) {
            mFilterData.reset();
            // After resetting the filter, the 550 ms delay comes before a DiscoverInitRetryTask is
            // posted.
            Util.postDelayedOnMainThread(new DiscoverInitRetryTask(this, 1), 550);
          }
          break;
        }
        case R.id.discoverFilterSearch:
        case R.id.discoverFilterSortByGroup: {
          if (mFilterData == null || mTabHostOpts == null) {
            return;
          }
          // Math.max turns the -1 returned when no tab is selected into the first tab.
          TabLayout.Tab tab = mTabHostOpts.getTabAt(Math.max(0, mTabHostOpts.getSelectedTabPosition()));
          updateTabColor(tab, false);
          // The pager is closed before the fragment handles the click.
          animatePager(mTabHostOptsContent, false);
          mOnClickListener.onClick(v);
          break;
        }
        default: {
          mOnClickListener.onClick(v);
          break;
        }
      }
    }
  }

  public final void setContext(FragmentActivity context) {
    mContext = context;
  }

  public final void setFilterData(DiscoverFilterRequest.DiscoverFilterData data) {
    mFilterData = data;
  }

  @Override
  public final void search(
          String query,
          String type,
          int skip,
          List cells,
          boolean dataNext
  ) {
    if (mSearchCallback != null) {
      mSearchCallback.search(query, type, skip, cells, dataNext);
    }
  }

  @Override
  public final void bindSearch(DiscoverSearch search) {
    if (mSearchCallback != null) {
      mSearchCallback.bindSearch(search);
    }
  }

  public final void setQuery(String query) {
    mQuery = query;
  }

  public final void setSearchCallback(DiscoverFragment callback) {
    mSearchCallback = callback;
  }

  @Override
  public final DiscoverFilterRequest.DiscoverFilterData getFilterData() {
    return mFilterData;
  }

  @Override
  public final DiscoverSearch withArea(String area) {
    mQuery = area;
    return this;
  }

  @Override
  public final DiscoverSearch withQuery(String query) {
    mType = query;
    return this;
  }

  @Override
  public final boolean hasMore() {
    mDataNext = true;
    mSkip = 0;
    mIsRequesting = false;
    return true;
  }

  public static SwipeRefreshLayout getSwipeRefreshLayout(DiscoverSearchImpl activity) {
    return activity.mSwipeRefreshLayout;
  }
}
