/*
 * Shows the discover feed, a vertical list of cells filled page by page from a list of layouts,
 * or, in search-result mode, from results passed to search(). onActivityCreated reads the intent
 * extras, wires the adapters and listeners, then calls onRefresh, which resets the paging state
 * and requests the layout list and the search suggestions. handleLayoutResult stores the layouts
 * and requests the first layout's cells. handleCellsResult hands each page to a background task,
 * and processCellPage posts appendCells to the main thread, which moves the paging on and may
 * chain the next request. mIsRequesting, mDataNext, mRequestIndex and mSkip are the paging state
 * shared with DiscoverScrollListener, and onActivityResult finishes the flows that clicks start
 * for a result.
 */
package com.talraria.app.feature.discover;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.GAViewClick;
import com.talraria.app.analytics.GAViewItemList;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.adapter.DiscoverTopHeaderTag;
import com.talraria.app.feature.discover.adapter.DiscoverTopHeadersAdapter;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.explore.enter.callback.History;
import com.talraria.app.feature.journals.JournalEditorActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.DiscoverFilterRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Queue;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.app.util.AFR;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener
        , DiscoverSearch {

    /**
     * Intent extra keys. onActivityCreated reads them from the host activity's intent, and the
     * search tap puts some of them back on the intent it starts. _DISCOVER_WITH_LEGACY carries a
     * ready-made cell list that onRefresh shows in place of any network loading.
     */
    public final static String _DISCOVER_WITH_LEGACY = "_DISCOVER_WITH_LEGACY";
    public final static String _DISCOVER_FILTER_DATA = "_DISCOVER_FILTER_DATA";
    public final static String _IS_REQUEST_DISCOVER_SEARCH_RESULT = "_IS_REQUEST_DISCOVER_SEARCH_RESULT";
    public final static String _DISCOVER_SEARCH_RESULT_QUERY_TYPE = "_DISCOVER_SEARCH_RESULT_QUERY_TYPE";
    public final static String _DISCOVER_SEARCH_RESULT_QUERY_FOR_REQUEST = "_DISCOVER_SEARCH_RESULT_QUERY_FOR_REQUEST";
    public final static String _DISCOVER_SEARCH_RESULT_QUERY_FOR_DISPLAY = "_DISCOVER_SEARCH_RESULT_QUERY_FOR_DISPLAY";
    public final static String _DISCOVER_SEARCH_WITH_CITY = "_DISCOVER_SEARCH_WITH_CITY";

    /**
     * LIMIT is the page size sent as limit. mSkip is the offset inside the current layout and goes
     * back to 0 whenever paging moves to the next layout. mInitRetry is compared with 5 to decide
     * whether a failed layout load is retried, and onRefresh sets it back to 0.
     */
    static final int LIMIT = 20;
    int mSkip, mInitRetry;

    @Nullable
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @NonNull
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Callbacks take a null here to mean the views are no longer bound, and return early.
     */
    @Nullable
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @Nullable
    @BindView(R.id.toolBar)
    View mToolBar;
    @BindView(R.id.searchPlace)
    TextView mSearchPlace;
    @BindView(R.id.optsRecyclerView)
    ViewPager2 mOptsRecyclerView;
    @Nullable
    @BindView(R.id.collapsingToolBarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.placeGroup)
    CardView mPlaceGroup;
    @BindView(R.id.searchItems)
    RecyclerView mSearchItems;
    @BindView(R.id.mask)
    View mMask;

    @NonNull
    @BindView(R.id.tabHost)
    TabLayout mTabHost;
    @NonNull
    @BindView(R.id.optsTabHost)
    TabLayout mOptsTabHost;
    /**
     * Set to the host activity when it implements DiscoverFragmentUtil. When present it supplies
     * the request URLs, the page name and the layout type mapping. When null, the built-in paths
     * and the unmapped type are used.
     */
    @Nullable
    private DiscoverFragmentUtil mDiscoverFragmentUtil;
    @Nullable
    private DiscoverAdapter mDiscoverAdapter;
    @Nullable
    private DiscoverTopHeadersAdapter mDiscoverHeaderAdapter;
    /**
     * The tag of the last tapped item or author. onActivityResult uses it to remove that cell when
     * the opened screen reports DELETE.
     */
    private DiscoverCellListener mLastDiscoverItemTag;
    /**
     * The action of the last tripByNotify or versionHintUpdate tap. It is replayed after a login
     * result and then cleared.
     */
    private DiscoverSuggestionsResult.Extra mLastExtra;
    /**
     * Set to true once a drag has hidden the keyboard and back to false when scrolling stops, so
     * the keyboard is hidden once per drag.
     */
    private boolean mIsKeyboardOpen;
    /**
     * Search-result mode. Results arrive through search() and not through layout paging, and the
     * toolbar and search box are laid out differently.
     */
    private boolean mIsRequestDiscoverSearch;
    private ProductListExperiences mProductListExperiences;

    /**
     * Whether more cells can be loaded. It comes from each page's dataNext and is set to true when
     * paging moves to the next layout. onRefresh sets it to false only when a legacy list is
     * shown.
     */
    private boolean mDataNext;
    private boolean mIsGoToSearch;
    /**
     * Index into mLayoutData of the layout whose cells are being paged. It is -1 until the first
     * load, and onRefresh and handleLayoutResult set it to 0.
     */
    private int mRequestIndex = -1;
    @Nullable
    private ArrayList<DiscoverSuggestionsResult.Suggestions> mSuggestions;
    /**
     * True while a feed request is in flight. DiscoverScrollListener checks it so that scrolling
     * does not start a second request.
     */
    private boolean mIsRequesting;
    private List<DiscoverLayoutRequest.DiscoverLayoutData> mLayoutData;
    /**
     * Layout types that have already received an ad cell during the current load.
     * handleLayoutResult resets it to a new list.
     */
    private List<DiscoverLayoutRequest.DiscoverLayoutType> mAdPuts;
    /**
     * mAreaId comes from the layout result and is passed as the locale argument of
     * requestLayoutCells. mType is the query type from the intent.
     */
    private String mAreaId, mType;
    private History mCityHistory;
    private DiscoverSearch mDiscoverSearch;
    private LinearLayoutManager mLayoutManager;
    /**
     * The experiences cell added by insertProductList. It is kept so the same cell is not inserted
     * twice, and onRefresh clears it.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mProductListData;

    @BindColor(R.color.cffafc9)
    int COLOR_TEXT_HINT;
    @BindString(R.string.hint_type_to_search)
    String DESTINATION;
    /**
     * DIMEN_48 becomes the left margin of mPlaceGroup in search-result mode.
     */
    @BindDimen(R.dimen.t48) int DIMEN_48;
    @BindDimen(R.dimen.t6) int DIMEN_6;
    @BindDimen(R.dimen.t8) int DIMEN_8;
    @BindDimen(R.dimen.t40) int DIMEN_40;

    /**
     * Dispatches one cell-page response. It returns at once if the fragment has left or its views
     * are unbound. A successful page is handed to DiscoverDeferredTask on a new thread. An empty
     * or timed-out page skips to the next layout. Any other failure removes the loading cell and
     * clears the requesting flag without retrying.
     */
    public static void handleCellsResult(final DiscoverFragment discoverFragment, final DiscoverLayoutRequest.DiscoverLayoutData layoutData, final DiscoverLayoutRequest.DiscoverLayoutType layoutType, final String category, final String locale, final Result result) {
        if (discoverFragment.isInside() == false
                || discoverFragment.mSwipeRefreshLayout == null) {
            return;
        }

        List<DiscoverLayoutRequest.DiscoverLayoutData> list = discoverFragment.mLayoutData;
        // Despite its name, lastIndex is the number of layouts. With 3 layouts it is 3, and the
        // later checks compare an index against it with <.
        final int lastIndex = list == null ? 0 : list.size();
        final boolean isCell = result instanceof DiscoverLayoutCellRequest.DiscoverLayoutCellResult;

        if (isCell && ((DiscoverLayoutCellRequest.DiscoverLayoutCellResult) result).isAuthFail()) {
            final FragmentActivity activity = discoverFragment.getActivity();
            if (activity == null
                    || discoverFragment.isInside() == false
                    || discoverFragment.mSwipeRefreshLayout == null) {
                return;
            }

            if (discoverFragment.member() == null) {
                discoverFragment.onRefresh();
            } else {
                LogInActivity.relaunchLogIn(activity, null, -1);
            }
        } else if (isCell && result.isOK()) {
            // The page is processed off the main thread. lastIndex is captured now, so layouts
            // that change later do not affect this page.
            Util.postOnNewThread("", new DiscoverDeferredTask(discoverFragment, result, layoutData, layoutType, category, lastIndex, locale, 0));
        } else if (isCell && (((DiscoverLayoutCellRequest.DiscoverLayoutCellResult) result).isNoResult() || result.isTimeout())) {
            discoverFragment.mIsRequesting = false;
            // Removes this layout type's skeleton rows so that an empty layout leaves no gap.
            discoverFragment.mDiscoverAdapter.removePlaceHolders(layoutType);
            discoverFragment.mDataNext = true;
            // Skips to the next layout from offset 0. For example, at index 1 with 3 layouts, 2 <
            // 3, so layout 2 is requested. At index 2, 3 is not < 3, so only the loading cell is
            // removed.
            int size = discoverFragment.mRequestIndex + 1;
            if (size < lastIndex) {
                discoverFragment.mRequestIndex = size;
                discoverFragment.mSkip = 0;
                discoverFragment.mIsRequesting = discoverFragment.requestLayoutCells(locale);
            } else {
                discoverFragment.mDiscoverAdapter.removeLoadingCell();
            }
        } else {
            discoverFragment.mIsRequesting = false;
            discoverFragment.mDiscoverAdapter.removeLoadingCell();
        }
    }

    /**
     * Applies one page of cells. It stores the paging state on the fragment and on layoutData,
     * tags every cell with its layout type, adds at most one ad per layout type, and fills the
     * layout's placeholder. The placeholder fill and the adapter insertion are then posted to the
     * main thread.
     */
    public static void processCellPage(DiscoverFragment discoverFragment, Result discoverLayoutResult, DiscoverLayoutRequest.DiscoverLayoutData layoutData, DiscoverLayoutRequest.DiscoverLayoutType layoutType, String category, int lastIndex, String locale) {
        final DiscoverLayoutCellRequest.DiscoverLayoutCellResult layoutCellResult = (DiscoverLayoutCellRequest.DiscoverLayoutCellResult) discoverLayoutResult;
        // The next token is stored on the layout itself, so the next requestLayoutCells call for
        // this layout appends it as data_next_token.
        discoverFragment.mDataNext = layoutCellResult.dataNext();
        layoutData.setDataNextToken(layoutCellResult.dataNextToken());

        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = layoutCellResult.data();
        // A null page counts as 0 cells, so the tagging loops below do nothing.
        int size = list == null ? 0 : list.size();

        // The list-view event is named after the host's page name, or "Discover" when there is
        // none.
        final String title = discoverFragment.mDiscoverFragmentUtil == null ? null : discoverFragment.mDiscoverFragmentUtil.getPageName();
        new GAViewItemList(TextUtils.isEmpty(title) ? "Discover" : title, list).send();

        // The mapped type only picks the branch below. The cells are still tagged with the
        // original layoutType.
        final DiscoverLayoutRequest.DiscoverLayoutType switchType = discoverFragment.mDiscoverFragmentUtil == null ? layoutType : discoverFragment.mDiscoverFragmentUtil.setLayoutType(layoutType);
        switch (switchType) {
            case E_AGENT_PRODUCT:
            case DATA_CELL_BLOCK:
            case E_PRODUCT_PROMOTION:
            case PRODUCT_BANNER:
            case PRODUCT_TEST:
            case PRODUCT_LIST:
            case TOPIC:
            case CITY:
            case POPULAR_POI:
            // These types render as one horizontal row. The whole page is wrapped into a single
            // cell, and mSkip still advances by the items in it: a page of 20 items advances it by
            // 20.
            case POPULAR_ITINERARY: {
                for (int i = 0; i < size; i++) {
                    list.get(i).setLayoutType(layoutType);
                }
                List<DiscoverLayoutCellRequest.DiscoverLayoutCell> innerList = new ArrayList<>();
                innerList.add(new DiscoverLayoutCellRequest.DiscoverLayoutCell(list)
                        .setTitle(layoutData.name())
                        .setLayoutType(layoutType)
                        .setCategory(category));

                list = innerList;
                size = list.get(0).cells().size();
                break;
            }
            default:
                // Each cell becomes its own row and carries the layout's category.
                for (int i = 0; i < size; i++) {
                    list.get(i)
                            .setLayoutType(layoutType)
                            .setCategory(category);
                }
                break;
        }

        // Offset for the next request of this layout. A default-branch page of 20 cells moves the
        // offset from 0 to 20, so the next URL asks for offset=20.
        discoverFragment.mSkip += size;

        // one ad cell per layout type, at the layout's ad index
        final List<DiscoverLayoutRequest.DiscoverLayoutType> adPuts = discoverFragment.mAdPuts;
        final DiscoverLayoutCellRequest.DiscoverLayoutCell adCell = DiscoverLayoutCellRequest.DiscoverLayoutCell.createAdDiscoverLayoutCell();
        // An ad is placed only when createAdDiscoverLayoutCell returns one and the page has cells.
        if (adCell != null && list != null && !list.isEmpty()) {
            final DiscoverLayoutRequest.DiscoverLayoutType adLayoutType = layoutData.layoutType();
            // Example: with showAdIndex 3, a list of 5 gets the ad at index 3, and a list of 2
            // gets it at the end. A horizontal page is a single wrapper cell, so any index above 0
            // appends the ad after that wrapper.
            if (!adPuts.contains(adLayoutType) && layoutData.isShowAd()) {
                final int showAdIndex = layoutData.showAdIndex();
                if (list.size() > showAdIndex) {
                    list.add(showAdIndex, adCell);
                } else {
                    list.add(adCell);
                }
                adPuts.add(adLayoutType);
            }
        }

        // Final copies for the lambda that runs on the main thread.
        final int finalLastIndex = lastIndex;
        final String finalLocale = locale;
        final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> finalList = list;
        // The attachment check runs here on the worker thread. The posted code does not repeat it.
        if(discoverFragment.isInside()) {
            Util.postOnMainThread(() -> {
                // replaceCell returns the position of the filled placeholder, or -1 when none was
                // found. In that case appendCells adds the cells at the end.
                final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = discoverFragment.mDiscoverAdapter.takePlaceHolder();
                final int position = discoverFragment.mDiscoverAdapter.replaceCell(cell, finalList);
                appendCells(discoverFragment, position, finalList, finalLastIndex, finalLocale);
            });
        }
    }

    /**
     * Puts the experiences cell from data at the top of the feed, after a leading AD_TOPIC cell.
     * It returns if that cell is already in the adapter's list. The adapter's list is edited
     * directly and one insertion is notified. With scrollTo, the list jumps to the new cell unless
     * both the first visible and the first fully visible positions are past 1. For example, first
     * visible 1 scrolls, while first visible 5 with first fully visible 6 does not.
     */
    public static void insertProductList(DiscoverFragment discoverFragment, boolean scrollTo, Data data) {
        if (discoverFragment.isInside() == false
                || discoverFragment.mRecyclerView == null) {
            return;
        }

        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = discoverFragment.mDiscoverAdapter == null ? null : discoverFragment.mDiscoverAdapter.data();

        if (list == null || list.indexOf(discoverFragment.mProductListData) >= 0) {
            return;
        }

        int insertPosition = 0;

        if (!list.isEmpty() && list.get(0).layoutType() == DiscoverLayoutRequest.DiscoverLayoutType.AD_TOPIC) {
            insertPosition = 1;
        }

        // The assignment inside add records the cell for the duplicate check above.
        list.add(insertPosition, discoverFragment.mProductListData = data.experiences());
        discoverFragment.mDiscoverAdapter.notifyItemRangeInserted(insertPosition, 1);

        if (scrollTo && discoverFragment.mLayoutManager != null) {
            final int firstCompletelyVisible = discoverFragment.mLayoutManager.findFirstCompletelyVisibleItemPosition();
            final int firstVisible = discoverFragment.mLayoutManager.findFirstVisibleItemPosition();
            if (firstCompletelyVisible > 1 && firstVisible > 1) {
                return;
            }

            discoverFragment.mRecyclerView.scrollToPosition(insertPosition);
        }
    }

    /**
     * Static accessors for the paging and search state, used by the listener classes in this
     * package.
     */
    public static String getAreaId(DiscoverFragment discoverFragment) {
        return discoverFragment.mAreaId;
    }

    public static boolean hasDataNext(DiscoverFragment discoverFragment) {
        return discoverFragment.mDataNext;
    }

    public static DiscoverSearch getDiscoverSearch(DiscoverFragment discoverFragment) {
        return discoverFragment.mDiscoverSearch;
    }

    public static boolean isKeyboardOpen(DiscoverFragment discoverFragment) {
        return discoverFragment.mIsKeyboardOpen;
    }

    public static boolean isRequestDiscoverSearch(DiscoverFragment discoverFragment) {
        return discoverFragment.mIsRequestDiscoverSearch;
    }

    public static boolean isRequesting(DiscoverFragment discoverFragment) {
        return discoverFragment.mIsRequesting;
    }

    public static String getType(DiscoverFragment discoverFragment) {
        return discoverFragment.mType;
    }

    public static void setKeyboardOpen(DiscoverFragment discoverFragment, boolean isKeyboardOpen) {
        discoverFragment.mIsKeyboardOpen = isKeyboardOpen;
    }

    public static void setRequesting(DiscoverFragment discoverFragment, boolean isRequesting) {
        discoverFragment.mIsRequesting = isRequesting;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frag_discover, null);
        return v;
    }

    /**
     * Does nothing beyond tracking the show event when there is no activity. Otherwise it reads
     * the intent extras, builds the DiscoverSearchImpl, restores cached suggestions, wires the
     * adapters and listeners, switches to search-result mode if asked, and loads the feed through
     * onRefresh.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();

        ga.trackResourceEvent(R.id.Discover_D_Show_D_DiscoverShow, null);

        mDiscoverFragmentUtil = activity instanceof DiscoverFragmentUtil
                ? (DiscoverFragmentUtil) activity
                : null;

        if (activity != null) {
            final Intent intent = activity.getIntent();

            mType = intent.getStringExtra(DiscoverFragment._DISCOVER_SEARCH_RESULT_QUERY_TYPE);
            mIsRequestDiscoverSearch = intent.getBooleanExtra(_IS_REQUEST_DISCOVER_SEARCH_RESULT, false);
            String display = intent.getStringExtra(_DISCOVER_SEARCH_RESULT_QUERY_FOR_DISPLAY);
            // Only a non-empty display text is highlighted. A null or empty value is passed on
            // unchanged.
            display = TextUtils.isEmpty(display) ? display : String.valueOf(Tag.highLight(display, mSearchPlace.getCurrentTextColor()));
            final String req = intent.getStringExtra(DiscoverFragment._DISCOVER_SEARCH_RESULT_QUERY_FOR_REQUEST);
            // The request text wins over the display text as the search query.
            final String query = TextUtils.isEmpty(req) ? display : req;
            mCityHistory = intent.getParcelableExtra(_DISCOVER_SEARCH_WITH_CITY);

            final DiscoverFilterRequest.DiscoverFilterData filterData = intent.getParcelableExtra(_DISCOVER_FILTER_DATA);

            final DiscoverSearchImpl searchImpl = new DiscoverSearchImpl(activity);
            searchImpl.setContext(activity);
            searchImpl.setQuery(query);
            // A city id of 0 is treated as no city and sent as null.
            searchImpl.setCityId(mCityHistory == null || mCityHistory.id() == 0 ? null : String.valueOf(mCityHistory.id()));
            searchImpl.setFilterData(filterData);
            searchImpl.setSearchCallback(this);
            mDiscoverSearch = searchImpl;

            final Context c = getActivity();
            SharedPreferences pref = c == null
                    ? null
                    : c.getSharedPreferences(DiscoverSearchActivity.PREF_KEY, Context.MODE_PRIVATE);
            // Reads the JSON that cacheSuggestions stores under this class's name. Malformed JSON
            // is printed and ignored, which leaves mSuggestions as it was.
            if (pref != null) {
                final String key = getClass().getName();
                final String suggestionsJson = pref.getString(key, null);
                if (!TextUtils.isEmpty(suggestionsJson)) {
                    try {
                        DiscoverSuggestionsResult obj = Result.GSON.fromJson(suggestionsJson, DiscoverSuggestionsResult.class);
                        mSuggestions = obj == null ? mSuggestions : obj.data();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            mDiscoverSearch.setupTabLayout(mTabHost);
            mDiscoverSearch.bindViews(mSwipeRefreshLayout, mOptsTabHost, mOptsRecyclerView, this);

            mTabHost.addOnTabSelectedListener(new DiscoverTabSelectedListener(this, mDiscoverSearch));

            final boolean isRequestSearch = mIsRequestDiscoverSearch;
            mRecyclerView.addOnScrollListener(new DiscoverScrollListener(activity, this));

            // Assumes the layout sets a LinearLayoutManager, or a subclass such as
            // GridLayoutManager, on the feed list.
            mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mDiscoverAdapter = new DiscoverAdapter(activity, getClass().getName(), this);
            mDiscoverAdapter.setRequestDiscoverSearch(isRequestSearch);
            // Skeleton rows are added before the adapter is attached, so they show at once.
            addPlaceholderCells(mDiscoverAdapter);
            mRecyclerView.setAdapter(mDiscoverAdapter);

            mDiscoverHeaderAdapter = new DiscoverTopHeadersAdapter(activity, this);
            // The wrappers are filled before Span takes the list, because Span reads that list on
            // every span lookup.
            mDiscoverHeaderAdapter.updateWrappers();

            GridLayoutManager gridLayoutManager = (GridLayoutManager) mSearchItems.getLayoutManager();

            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanSizeLookup(new DiscoverFragment.Span(mDiscoverHeaderAdapter.getWrappers()));
            }

            final int gap = (int) Util.dpToPx(4.0F);
            mSearchItems.addItemDecoration(new DiscoverGapItemDecoration(this, gap));
            mSearchItems.setAdapter(mDiscoverHeaderAdapter);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The pull distance needed to refresh equals the status bar height plus the action bar
            // height.
            final int DISTANCE_TO_TRIGGER_SYNC = Util.getStatusBarHeight(activity) + Util.getActionBarHeight(activity);
            mSwipeRefreshLayout.setDistanceToTriggerSync(DISTANCE_TO_TRIGGER_SYNC);

            // Search-result mode: sets up the related-experiences helper, hides the header grid,
            // shows the toolbar, sets the collapsing toolbar's scroll flags to 0 so it stops
            // collapsing, and puts the display text in the search box.
            if (mIsRequestDiscoverSearch) {
                final ProductListExperiences experiences = new ProductListExperiences();
                experiences.setFrom(9);
                experiences.setGaType("ProductListDiscoverSearchResult");
                experiences.setCallback(new DiscoverRefreshListener(this));
                mProductListExperiences = experiences;

                mPlaceGroup.setVisibility(View.VISIBLE);

                mSearchItems.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mPlaceGroup.getLayoutParams();
                p.leftMargin = DIMEN_48;
                mToolBar.setVisibility(View.VISIBLE);
                com.google.android.material.appbar.AppBarLayout.LayoutParams appBarLayoutParams = ((com.google.android.material.appbar.AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams());
                appBarLayoutParams.setScrollFlags(0);
                mSearchPlace.setText(display);
            }

            if (activity instanceof ExperiencesActivity || mIsRequestDiscoverSearch) {
                mMask.setVisibility(View.GONE);
            }

            // A query type from the intent is applied before the first load.
            if (!TextUtils.isEmpty(mType)) {
                mDiscoverSearch.withQuery(mType);
            }

            // Must come after the adapters are created, because onRefresh clears and refills
            // mDiscoverAdapter.
            onRefresh();
        }

        if (mDiscoverFragmentUtil != null) {
            mDiscoverFragmentUtil.attachAppBarLayout(mAppBarLayout);
        }
    }

    /**
     * Appends two skeleton cells, FEATURE_LIST and EXPERT_LIST. A later page takes one with
     * takePlaceHolder and replaces it with real cells.
     */
    public static void addPlaceholderCells(DiscoverAdapter adapter) {
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = new ArrayList<>();
        list.add(new DiscoverLayoutCellRequest.DiscoverLayoutCell().setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.FEATURE_LIST).setPlaceHolder(true));
        list.add(new DiscoverLayoutCellRequest.DiscoverLayoutCell().setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.EXPERT_LIST).setPlaceHolder(true));
        adapter.insertItems(-1, list);
    }

    /**
     * True when at most 12 items lie after the last visible one. With 40 items, a last visible
     * position of 30 leaves 10 and gives true, while 20 leaves 20 and gives false. With nothing
     * visible the position is -1, so 5 items give 6, which is true.
     */
    public final boolean isNearEnd() {
        if (mLayoutManager == null) {
            return false;
        }

        final int visibleItems = mLayoutManager.getItemCount();
        final int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        final int threshold = 12;
        return Math.max(0, visibleItems - lastVisibleItem) <= threshold;
    }

    /**
     * Span sizes for the header grid of 12 columns. The feature_count entry takes the full width.
     * Every other entry is sized from the wrapper count minus one, and position i is looked up at
     * i - 1 in the tables. Counts of 8 and 4 give span 3, which is four per row. Counts of 1 to 3
     * split the row evenly, for example 2 gives span 6. Any other count gives span 4.
     */
    public static class Span extends GridLayoutManager.SpanSizeLookup {

        private final List<DiscoverTopWrapper> mWrappers;

        /**
         * Each value is how many items share that item's row, since the span is 12 divided by it.
         * For 5 entries, 3,3,3,2,2 gives spans 4,4,4,6,6: three items on the first row and two on
         * the next.
         */
        private final static int[] SPANS_FOR_5 = new int[]{3, 3, 3, 2, 2};
        private final static int[] SPANS_FOR_7 = new int[]{3, 3, 3, 4, 4, 4, 4};
        private final static int[] SPANS_FOR_10 = new int[]{3, 3, 3, 4, 4, 4, 4, 3, 3, 3};
        private final static int SPAN = 12;

        public Span(List<DiscoverTopWrapper> wrappers) {
            mWrappers = wrappers;
        }

        @Override
        public int getSpanSize(int i) {
            final String id = mWrappers.get(i).getId();

            switch (id) {
                case "feature_count":
                    return 3 * 4;
                default: {
                    final int sum = mWrappers.size() - 1;
                    switch (sum) {
                        case 10:
                            return SPAN / SPANS_FOR_10[i - 1];
                        case 8:
                            return 3; // 3 span
                        case 7:
                            return SPAN / SPANS_FOR_7[i - 1];
                        case 5:
                            return SPAN / SPANS_FOR_5[i - 1];
                        case 4:
                            return 3; // 3 span
                        case 1:
                        case 2:
                        case 3:
                            return SPAN / sum;
                    }

                    return 4; // 4 span
                }
            }
        }
    }

    /**
     * The fragment also serves as a DiscoverSearch. In it, only search(), getLabel() and
     * bindSearch() do anything, and these members return fixed values or do nothing.
     */
    @Override
    public void bindViews(SwipeRefreshLayout layout, TabLayout tab, ViewPager2 recycleView, DiscoverFragment discoverFragment) {}

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public boolean isSearchActive() {
        return false;
    }

    @Override
    public int getPrimaryColor() {
        return R.color.transparent;
    }

    @Override
    public DiscoverFilterRequest.DiscoverFilterData getFilterData() {
        return null;
    }

    @NonNull
    @Override
    public DiscoverSearch withQuery(String query) {
        return this;
    }

    @NonNull
    @Override
    public DiscoverSearch withArea(String areaId) {
        return this;
    }

    @Override
    public void setupTabLayout(TabLayout tabLayout) {

    }

    /**
     * Keeps the suggestions both on OK and on a no-result answer, so an empty answer replaces
     * older ones. The raw JSON is saved under this class's name, the key onActivityCreated reads.
     * An empty string is written when there is no JSON, and the reader skips it.
     */
    public static void cacheSuggestions(DiscoverFragment discoverFragment, Result result) {
        if (result instanceof DiscoverSuggestionsResult && (result.isOK() || ((DiscoverSuggestionsResult) result).isNoResult())) {
            discoverFragment.mSuggestions = ((DiscoverSuggestionsResult) result).data();

            Context c = discoverFragment.getActivity();
            SharedPreferences pref = c == null
                    ? null
                    : c.getSharedPreferences(DiscoverSearchActivity.PREF_KEY, Context.MODE_PRIVATE);
            if (pref != null) {
                String suggestJsonString = result == null || result.jsonObject() == null
                        ? ""
                        : result.jsonObject().toString();
                pref.edit().putString(discoverFragment.getClass().getName(), suggestJsonString).apply();
            }
        }
    }

    /**
     * On success, stores the layouts, the header action buttons, the count and the area id. Empty
     * layouts clear the feed. Otherwise layouts matched by DiscoverFilterPredicate(0) are dropped,
     * the index and ad set are reset, and the first layout's cells are requested. Failures are
     * retried after 450 ms while mInitRetry < 5, and after that a snackbar is shown.
     */
    public static void handleLayoutResult(DiscoverFragment discoverFragment, Result result) {
        if (discoverFragment.isInside() == false
                || discoverFragment.mSwipeRefreshLayout == null) {
            return;
        }
        discoverFragment.mIsRequesting = false;

        if (result instanceof DiscoverLayoutRequest.DiscoverLayoutResult && result.isOK()) {
            final DiscoverLayoutRequest.DiscoverLayoutResult layoutResult = ((DiscoverLayoutRequest.DiscoverLayoutResult) result);
            discoverFragment.mLayoutData = layoutResult.layouts();

            final DiscoverTopHeadersAdapter headersAdapter = discoverFragment.mDiscoverHeaderAdapter;
            headersAdapter.setActionButtons(layoutResult.actionButtons());
            headersAdapter.updateFutureCount(layoutResult.futureCount());

            discoverFragment.mAreaId = layoutResult.areaId();

            // A null layout list leaves the feed as it is, skeleton rows included.
            if (discoverFragment.mLayoutData != null) {
                if (discoverFragment.mLayoutData.isEmpty()) {
                    discoverFragment.mDiscoverAdapter.clearData();
                } else {
                    final Collection<DiscoverLayoutRequest.DiscoverLayoutData> savedBeauty = com.google.common.collect.Collections2.filter(discoverFragment.mLayoutData, new DiscoverFilterPredicate(0));
                    final ArrayList<DiscoverLayoutRequest.DiscoverLayoutData> removables = new ArrayList<>(savedBeauty);
                    if (!removables.isEmpty()) {
                        discoverFragment.mLayoutData.removeAll(removables);
                    }

                    discoverFragment.mRequestIndex = 0;
                    discoverFragment.mAdPuts = new ArrayList<>();
                    discoverFragment.mDiscoverAdapter.setData(discoverFragment.mLayoutData);

                    boolean isRequesting = discoverFragment.mLayoutData == null
                            ? false
                            : discoverFragment.requestLayoutCells(discoverFragment.mAreaId);

                    discoverFragment.mIsRequesting = isRequesting;
                }
            }

        } else if (discoverFragment.mInitRetry < 5) {
            Util.postDelayedOnMainThread(new DiscoverInitRetryTask(discoverFragment, 0), 450L);
        } else {
            int i = R.string.snack_oops;
            com.google.android.material.snackbar.Snackbar.make(discoverFragment.mSwipeRefreshLayout, i, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the tab host, then asks for the layout list from the host's URL or the default path.
     * The return value tells whether the request was queued, and callers store it in
     * mIsRequesting.
     */
    public final boolean requestLayouts() {
        setTabHostVisible(false);

        final String url = mDiscoverFragmentUtil == null
                ? "api/discover/layouts"
                : mDiscoverFragmentUtil.getDescription();

        final PoiBank.Builder builder = new PoiBank.Builder<DiscoverLayoutRequest.DiscoverLayoutResult>()
                .setContext(getActivity())
                .setDomain("https://journal.service.example/")
                .askDiscoverLayoutHeaders()
                .setUrl(url)
                .setClass(DiscoverLayoutRequest.DiscoverLayoutResult.class);

        final DiscoverFragmentCallback c = new DiscoverFragmentCallback(this, 1);
        return PoiBank.instance().request(builder, ReqCode.GET_DISCOVER_LAYOUT, c);
    }

    /**
     * Requests one page of cells for layout mRequestIndex, which must be a valid index into
     * mLayoutData. For example, locale "" becomes "en", and with mSkip 20 the default path formats
     * to api/discover/en/layouts/<id>?offset=20&limit=20. Category and next-token parameters are
     * appended only when set. It returns false when there are no layouts or no activity.
     */
    public final boolean requestLayoutCells(String locale) {
        boolean ok = false;
        final FragmentActivity activity = getActivity();
        boolean hasLayouts = mLayoutData != null && !mLayoutData.isEmpty() && activity != null;
        if (hasLayouts) {
            ok = true;

            // layout
            final String requestLocale = TextUtils.isEmpty(locale) ? "en" : locale;
            final DiscoverLayoutRequest.DiscoverLayoutData data = mLayoutData.get(mRequestIndex);
            final DiscoverLayoutRequest.DiscoverLayoutType layoutType = data.layoutType();

            // parameters
            final String category = data.category();
            final String nextToken = data.dataNextToken();

            // url
            String url = mDiscoverFragmentUtil == null
                    ? "api/discover/%1$s/layouts/%2$s?offset=%3$s&limit=%4$s"
                    : mDiscoverFragmentUtil.getCategory();

            // The host's URL from getCategory must accept the same four format arguments in this
            // order.
            url = String.format(url, requestLocale, data.id(), mSkip, LIMIT);
            url = mDiscoverFragmentUtil == null ? url : mDiscoverFragmentUtil.setSearchText(url);
            url = TextUtils.isEmpty(category) ? url : url + "&category=" + category;
            url = TextUtils.isEmpty(nextToken) ? url : url + "&data_next_token=" + nextToken;

            // Uses an 8-second timeout and no retries. handleCellsResult answers a timeout by
            // skipping to the next layout.
            final PoiBank.Builder builder = new PoiBank.Builder<DiscoverLayoutCellRequest.DiscoverLayoutCellResult>()
                    .setContext(activity)
                    .setDomain(PoiBank.Domain.DISCOVER)
                    .askJournalHeaders()
                    .setUrl(url)
                    .setRetryTimes(0)
                    .setSeconds(8.0F)
                    .setClass(DiscoverLayoutCellRequest.DiscoverLayoutCellResult.class);

            final DiscoverResultCallback callback = new DiscoverResultCallback(this, data, layoutType, category, requestLocale, 0);
            ok = PoiBank.instance().request(builder, ReqCode.GET_DISCOVER_BY_LAYOUT_ID, callback);
        }
        return ok;
    }

    /**
     * Only a successful like is tracked. A failed like does nothing here.
     */
    public static void handleJournalLike(DiscoverFragment discoverFragment, JournalCreateRequest.JournalLikeResult likeResult) {
        if (likeResult != null && likeResult.isOK()) {
            discoverFragment.ga.trackResourceEvent(R.id.Discover_D_Like_D_DiscoverListJournalLike, null);
        }
    }

    /**
     * Runs on the main thread after each page. When a placeholder was filled at position, that row
     * is refreshed and the cells go right after it. When the position is -1, they are appended. If
     * the current layout has no more data and another layout remains, paging moves to it at offset
     * 0. Then the next page is requested at once when there are at most 4 layouts, when the list
     * is near its end and not on the last layout, or when the list can still scroll up.
     */
    public static void appendCells(DiscoverFragment discoverFragment, int position, List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells, int lastIndex, String locale) {
        if (position > -1) {
            discoverFragment.mDiscoverAdapter.notifyItemChanged(position);
            discoverFragment.mDiscoverAdapter.insertItems(position + 1, cells);
        } else {
            discoverFragment.mDiscoverAdapter.insertItems(-1, cells);
        }

        if (discoverFragment.mDataNext == false) {
            int nextRequestIndex = discoverFragment.mRequestIndex + 1;
            if (lastIndex > nextRequestIndex) {
                discoverFragment.mDataNext = true;
                // Given the check above, these two lines set mRequestIndex to mRequestIndex + 1.
                // For example, index 0 with 3 layouts becomes 1.
                discoverFragment.mRequestIndex = discoverFragment.mRequestIndex + 1 < lastIndex ? discoverFragment.mRequestIndex + 1 : discoverFragment.mRequestIndex;
                discoverFragment.mRequestIndex = Math.max(0, discoverFragment.mRequestIndex);
                discoverFragment.mSkip = 0;
            }
        }

        // Cleared before the next request is chained, so requestLayoutCells can set it again.
        discoverFragment.mIsRequesting = false;

        if (discoverFragment.mDataNext && lastIndex > 0) {
            boolean lessThen2Positions = lastIndex <= 4;
            boolean nearEnd = discoverFragment.isNearEnd();
            boolean notLastElementPosition = discoverFragment.mRequestIndex + 1 < lastIndex;

            // Example: with 3 layouts, moving from layout 0 to 1 requests layout 1 at once,
            // because 3 <= 4.
            if (lessThen2Positions || (nearEnd && notLastElementPosition) || (discoverFragment.mRecyclerView != null && discoverFragment.mRecyclerView.canScrollVertically(-1))) {
                discoverFragment.mIsRequesting = discoverFragment.requestLayoutCells(locale);
            }
        } else {
            discoverFragment.mDiscoverAdapter.removeLoadingCell();
        }
    }

    /**
     * Dispatches on the tapped view's id. Item taps then branch on the cell's type. After the
     * switch, a tracking event is sent for every click: newSearchPlace and poiExplorer have their
     * own event ids, and all other ids send 0.
     */
    @Override
    @OnClick({2131363569, 2131362097})
    public void onClick(@NonNull View v) {
        final FragmentActivity activity = getActivity();
        DiscoverTopHeaderTag tag = v.getTag() instanceof DiscoverTopHeaderTag ? (DiscoverTopHeaderTag) v.getTag() : null;
        final int id = v.getId();
        switch (id) {
            case R.id.aiCopilot: {
                if (activity instanceof MainActivity) {
                    // The copilot is the chat screen that the AI tab opens.
                    activity.startActivity(new Intent(activity, com.talraria.app.feature.trip.chat.ChatGptTripActivity.class));
                }
                break;
            }
            case R.id.discoverHeaderUnknown:
            case R.id.createTrip: {
                // A missing tag or a null intent from performAction does nothing.
                Intent intent = tag == null ? null : tag.performAction();
                if (intent != null) {
                    // A guest tapping createTrip goes to login with request ACTION_LOG_IN_AFTER_CREATE_NEW_TRIP. onActivityResult
                    // then clicks createTrip again once the user is logged in.
                    if (!AccountUtil.getInstance().isLogin() && id == R.id.createTrip) {
                        intent = LogInActivity.newBackwardIntent(activity, new Intent());
                        startActivityForResult(intent, AFR.ACTION_LOG_IN_AFTER_CREATE_NEW_TRIP);
                    } else {
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.discoverFilterSearch:
            case R.id.discoverFilterSortByGroup:
                onRefresh();
                break;
            case R.id.discoverItem:
            case R.id.discoverItemPoi: {
                // Assumes the item view's tag is a DiscoverCellListener.
                mLastDiscoverItemTag = (DiscoverCellListener) v.getTag();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = mLastDiscoverItemTag.getEntryItem();

                final Object tag2 = v.getTag();
                GAViewClick.trackClick(getActivity(), cell, tag2);

                Intent intent = null;

                // Type 1 opens the journal editor for a result, 2 a public trip, 3 a profile, 4
                // the article POI screen, and 5 an article or its video screen. Types 8, 9, 15 and
                // 16 start the action's intent. For 10 and 14 the action's click runs and its
                // intent is not started. Any other type opens the cell's URL in a custom tab.
                switch (cell.type()) {
                    case 1: {
                        final FragmentActivity journalActivity = getActivity();

                        final String objectId = cell.idAsString();
                        final String authorId = cell.author().userId();

                        // A journal opens only with an activity, an object id and an author id.
                        if (journalActivity == null
                                || TextUtils.isEmpty(objectId)
                                || TextUtils.isEmpty(authorId)) {
                            break;
                        }

                        final TripRequest tripRequest = new TripRequest()
                                .setObjectId(objectId);

                        // The current trip request is set before the editor starts.
                        TripRequestMgr.getInstance().setCurrentTripRequest(tripRequest);

                        final Intent journalIntent = new Intent(journalActivity, JournalEditorActivity.class)
                                .putExtra("journalId", objectId)
                                .putExtra("authId", authorId)
                                .putExtra("entry", "readJournalFromDiscover");
                        // Request ACTION_DO_SOMETHING_FROM_DISCOVER comes back with a BEHAVIOR extra, which onActivityResult
                        // handles.
                        startActivityForResult(journalIntent, AFR.ACTION_DO_SOMETHING_FROM_DISCOVER);
                        ga.trackResourceEvent(R.id.Discover_D_Click_D_DiscoverListJournal, null);
                        break;
                    }
                    case 2: {
                        intent = NotificationResult.Msg.tripFromPublic(activity,
                                cell.idAsString(),
                                cell.author().userId())
                                .putExtra("_TRIP_SOCIALITY", cell);
                        break;
                    }
                    case 3: {
                        final FragmentActivity profileActivity = getActivity();
                        if (profileActivity != null) {
                            ga.trackPrefixedResourceEvent("Personal_D_click_D_", id);
                            startActivityForResult(SocialUtil.profileIntent(profileActivity, cell.author()), AFR.ACTION_PERSONAL_SEE);
                        }
                        break;
                    }
                    case 4: {
                        intent = new Intent(activity, DiscoverArticlePoisActivity.class)
                                .putExtra("_ID", cell);
                        break;
                    }
                    case 5:
                        ga.trackResourceEvent(R.id.Discover_D_Click_D_DiscoverArticle, null);
                        Class clazz = DiscoverArticleActivity.class;
                        final DiscoverSuggestionsResult.Extra extra = cell.extras();
                        final DiscoverLayoutCellRequest.Article article = extra == null ? null : extra.article();
                        // A missing article counts as type "1", the plain article screen. Only "2"
                        // picks the video screen.
                        final String type = article == null ? "1" : article.type();

                        if("2".equals(type)) {
                            clazz = DiscoverArticleVideoActivity.class;
                        }

                        intent = new Intent(activity, clazz)
                                .putExtra("_ID", String.valueOf(cell.id()))
                                .putExtra("_AUTHOR", cell.author());
                        break;
                    case 8:
                    case 9:
                    case 15:
                    case 16:
                        intent = cell.action().click(activity);
                        ga.trackResourceEvent(R.id.Discover_D_Click_D_DiscoverListJournal, null);
                        break;
                    case 10:
                    case 14:
                        cell.action().click(activity);
                        break;
                    default: {
                        final String discoverUrl = cell.url();
                        if (!TextUtils.isEmpty(discoverUrl)) {
                            Util.openCustomTab(getActivity(), discoverUrl);
                        }
                        break;
                    }
                }

                // The intent stays null for types 1, 3, 10, 14 and the URL case, which start their
                // screens themselves or open nothing.
                if (intent != null) {
                    startActivity(intent);
                }

                break;
            }
            case R.id.discoverItemLike: {
                final DiscoverCellListener tag2 = (DiscoverCellListener) v.getTag();
                final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = tag2.getEntryItem();
                if (activity != null && cell != null) {
                    if (member() == null) {
                        // A guest is sent to login with ACTION_DO_SOMETHING_FROM_DISCOVER. With no BEHAVIOR in the result it
                        // defaults to SIGN_IN, and the feed is refreshed.
                        startActivityForResult(LogInActivity.newBackwardIntent(activity, new Intent()), AFR.ACTION_DO_SOMETHING_FROM_DISCOVER);
                    } else {
                        // DiscoverFragmentCallback with mode 0 is passed as the like callback.
                        SocialUtil.doLike(activity,
                                cell,
                                new DiscoverFragmentCallback(this, 0));
                    }
                }
                break;
            }
            case R.id.journalLikeStatus: {
                if (activity != null) {
                    final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = ((DiscoverCellListener) v.getTag()).getEntryItem();
                    if (cell != null) {
                        Intent intent = SocialUtil.likeListIntent(activity, cell);
                        startActivity(intent);
                    }
                }
                break;
            }
            case R.id.discoverItemMentor:
            case R.id.discoverUserIcon:
            case R.id.iconParent: {
                mLastDiscoverItemTag = (DiscoverCellListener) v.getTag();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = mLastDiscoverItemTag.getEntryItem();
                if (activity != null && cell != null) {
                    ga.trackPrefixedResourceEvent("Personal_D_click_D_", id);
                    Intent intent = SocialUtil.profileIntent(activity, cell.author());
                    startActivityForResult(intent, AFR.ACTION_PERSONAL_SEE);
                }
                break;
            }
            case R.id.discoverTopicItemPoi: {
                final DiscoverTopicTag discoverCellListener = (DiscoverTopicTag) v.getTag();
                final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = discoverCellListener.getEntryItem();
                GAViewClick.trackClick(getActivity(), cell, discoverCellListener);
                DiscoverSuggestionsResult.Extra extra = cell == null ? null : cell.action();
                Intent intent = extra == null ? null : extra.click(getActivity());
                if (intent != null) {
                    startActivity(intent);
                }

                break;
            }
            case R.id.poiExplorer: {
                // Forwards the tap as a click on MainActivity's browserPOI view.
                if (activity instanceof MainActivity) {
                    final View browserPoi = activity.findViewById(R.id.browserPOI);
                    if (browserPoi != null) {
                        ((MainActivity) activity).onClick(browserPoi);
                    }
                }
                break;
            }
            case R.id.newSearchPlace:
            case R.id.searchPlace: {
                // Uses the header tag's intent, or the search screen when there is none. The
                // intent is copied and given the current box text as the hint, the search-mode
                // flag, the cached suggestions and the filter data. newSearchPlace opens with
                // basic options, and searchPlace fades in.
                Intent intent = tag == null ? null : tag.performAction();
                intent = intent == null ? new Intent(activity, DiscoverSearchActivity.class) : intent;

                // open DiscoverSearchActivity
                final CharSequence s = mSearchPlace.getText();
                final String hint = s == null ? null : s.toString();
                intent = new Intent(intent)
                        .putExtra(_IS_REQUEST_DISCOVER_SEARCH_RESULT, mIsRequestDiscoverSearch)
                        .putExtra("_HINT", hint)
                        .putParcelableArrayListExtra("_DISCOVER_SEARCH_SUGGESTIONS", mSuggestions)
                        .putExtra(DiscoverFragment._DISCOVER_FILTER_DATA, mDiscoverSearch.getFilterData());

                ActivityOptions opts = id == R.id.newSearchPlace
                        ? ActivityOptions.makeBasic()
                        : ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out);
                // Only search-result mode waits for a result, code ACTION_DISCOVER_SEARCH_RESULT. mIsGoToSearch lets
                // onActivityReenter show the returned query.
                if (mIsRequestDiscoverSearch) {
                    startActivityForResult(intent, AFR.ACTION_DISCOVER_SEARCH_RESULT, opts.toBundle());
                    mIsGoToSearch = true;
                } else {
                    startActivity(intent, opts.toBundle());
                }
                break;
            }
            case R.id.tripByNotify:
            case R.id.versionHintUpdate: {
                final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = ((DiscoverCellListener) v.getTag()).getEntryItem();
                DiscoverSuggestionsResult.Extra extra = cell == null ? null : cell.action();

                mLastExtra = extra;
                Intent intent = extra == null ? null : extra.click(activity);

                if (intent != null) {
                    // An intent carrying _PUT_AFR ACTION_ASK_LOGIN_WITH_PERSONAL_LAYOUT_DYNAMIC_LINK is started for a result. onActivityResult
                    // then replays mLastExtra.click if the user is logged in.
                    final int reqCode = intent.getIntExtra("_PUT_AFR", -1);
                    if (reqCode != AFR.ACTION_ASK_LOGIN_WITH_PERSONAL_LAYOUT_DYNAMIC_LINK) {
                        // For tripByNotify, the intent is marked as coming from the personal
                        // layout, loses _IS_FROM_PUBLIC, and carries the user id when a member is
                        // logged in.
                        if (id == R.id.tripByNotify) {
                            // tag for personal notify
                            intent.putExtra("_IS_FROM_DISCOVER_PERSONAL_LAYOUT", true);
                            intent.removeExtra("_IS_FROM_PUBLIC");

                            Member m = member();

                            if (m != null) {
                                intent.putExtra("userId", m.userId());
                            }
                        }
                        startActivity(intent);
                    } else {
                        startActivityForResult(intent, reqCode);
                    }
                }
                break;
            }
        }

        // Other ids give 0, which is still passed to trackResourceEvent.
        final int gaId = id == R.id.newSearchPlace
                ? R.id.Discover_D_Click_D_DiscoverSearchCity
                : (id == R.id.poiExplorer ? R.id.Discover_D_Click_D_DiscoverSearchPlace : 0);
        ga.trackResourceEvent(gaId, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final FragmentActivity activity = getActivity();
        // ok requires a data Intent. Cases ACTION_LOG_IN_AFTER_CREATE_NEW_TRIP and ACTION_ASK_LOGIN_WITH_PERSONAL_LAYOUT_DYNAMIC_LINK do not look at it.
        boolean ok = resultCode == Activity.RESULT_OK && data != null;

        // Any request code not listed returns without doing anything.
        switch (requestCode) {
            default:
                return;
            case AFR.ACTION_DO_SOMETHING_FROM_DISCOVER:
                if (ok) {
                    // True only if an item was tapped and its tag still holds a cell.
                    boolean itemImpacted = mLastDiscoverItemTag == null ? false : mLastDiscoverItemTag.getEntryItem() != null;
                    String behavior = data.getStringExtra("BEHAVIOR");
                    behavior = TextUtils.isEmpty(behavior) ? "SIGN_IN" : behavior;

                    switch (behavior) {
                        // DELETE removes the tapped cell, and LIKE changes nothing. Every other
                        // behavior reloads the feed.
                        case "DELETE":
                            if(itemImpacted) {
                                mDiscoverAdapter.removeCell(mLastDiscoverItemTag.getEntryItem());
                            }
                            break;
                        case "LIKE":
                            break;
                        default:
                            onRefresh();
                    }
                }
                return;
            case AFR.ACTION_REQUEST_LOGIN_FROM_FOLLOW:
                // When logged in and attached, this only refreshes. Otherwise it falls through and
                // is handled like ACTION_DISCOVER_SEARCH_RESULT.
                if (AccountUtil.getInstance().isLogin() && isInside()) {
                    onRefresh();
                    return;
                }
                // otherwise handled like a query result
            case AFR.ACTION_DISCOVER_SEARCH_RESULT:
                if (ok) {
                    String query = data.getStringExtra("_RESULT");
                    // The returned query is handed on as the area, and the search is then bound.
                    mDiscoverSearch.withArea(query).bindSearch(mDiscoverSearch);
                }
                return;
            case AFR.ACTION_ASK_LOGIN_WITH_PERSONAL_LAYOUT_DYNAMIC_LINK:
                // workable only with login
                if (AccountUtil.getInstance().isLogin()) {
                    final Intent subIntent = mLastExtra == null ? null : mLastExtra.click(activity);
                    if (subIntent != null) {
                        startActivity(subIntent);
                    }
                }

                // Cleared whether or not the login succeeded, so the action is replayed at most
                // once.
                mLastExtra = null;
                return;
            case AFR.ACTION_LOG_IN_AFTER_CREATE_NEW_TRIP:
                final View v = activity == null
                        ? null
                        : activity.findViewById(R.id.createTrip);

                if (AccountUtil.getInstance().isLogin() && v != null) {
                    v.performClick();
                }

                return;
        }
    }

    /**
     * Shows the query returned from the search screen, but only after a tap that set
     * mIsGoToSearch. The flag is then cleared so a later re-entry does not overwrite the box.
     */
    @Override
    public void onActivityReenter(int resultCode, final Intent data) {
        super.onActivityReenter(resultCode, data);
        final boolean ok = resultCode == Activity.RESULT_OK && data != null;
        if (ok && mIsGoToSearch) {
            String query = data.getStringExtra("_RESULT");
            mSearchPlace.setText(query);
            mIsGoToSearch = false;
        }
    }

    /**
     * Shows or hides the tab host's parent through a 550 ms animation that starts after 300 ms. It
     * does nothing when there is no parent or the parent already has the target visibility.
     * DiscoverMarginAnimator handles each frame. DiscoverVisibilityAnimatorListener makes the
     * parent visible at the start and applies the target at the end, so a hidden tab host stays on
     * screen until the animation ends.
     */
    public final void setTabHostVisible(final boolean visible) {
        final View group = mTabHost == null
                ? null
                : (View) mTabHost.getParent();

        if (group == null) {
            return;
        }

        final int v = group.getVisibility();
        int targetVisibility;
        if (visible) {
            targetVisibility = View.VISIBLE;
        } else {
            targetVisibility = View.GONE;
        }

        if (v == targetVisibility) {
            return;
        }

        ObjectAnimator ncrAnimator = ObjectAnimator.ofFloat(group, "height", 0, 1).setDuration(550);
        ncrAnimator.addUpdateListener(new DiscoverMarginAnimator(this, visible, group));

        ncrAnimator.addListener(new DiscoverVisibilityAnimatorListener(this, group, targetVisibility));

        ncrAnimator.setStartDelay(300);
        ncrAnimator.start();
    }

    /**
     * Puts the experiences section at the top of the feed, below a leading AD_TOPIC cell, in place
     * of the one shown before.
     */
    static void onExperiencesLoaded(DiscoverFragment fragment, boolean isShow, Data data) {
        final DiscoverAdapter adapter = fragment.mDiscoverAdapter;
        final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = data == null ? null : data.experiences();
        if (adapter == null || cell == null) return;
        adapter.removeCell(cell);
        final List list = adapter.data();
        final boolean adTopicFirst = list != null && !list.isEmpty()
                && ((DiscoverLayoutCellRequest.DiscoverLayoutCell) list.get(0)).layoutType() == DiscoverLayoutRequest.DiscoverLayoutType.AD_TOPIC;
        adapter.insertItems(adTopicFirst ? 1 : 0, java.util.Collections.singletonList(cell));
    }

    /**
     * Cancels this activity's pending requests first. If the intent carries a legacy cell list,
     * those cells replace the feed as E_PRODUCT_LIST rows and mDataNext becomes false, so no
     * paging follows. Otherwise the paging state and the feed are reset to skeleton rows, the
     * layouts or the search are started, and suggestions are fetched. The refresh spinner is
     * turned off in both cases.
     */
    @Override
    public void onRefresh() {
        final FragmentActivity activity = getActivity();
        final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> legacy;
        if (activity != null) {
            Queue.INSTANCE().cancelRequests(activity);
            legacy = activity.getIntent().getParcelableArrayListExtra(_DISCOVER_WITH_LEGACY);
        } else {
            legacy = null;
        }

        mDataNext = legacy == null;
        if (mDataNext) {
            mSkip = 0;
            mRequestIndex = 0;
            mInitRetry = 0;
            mProductListData = null;

            mLayoutData = null;
            // Must run after onActivityCreated has created mDiscoverAdapter.
            mDiscoverAdapter.clearData();
            addPlaceholderCells(mDiscoverAdapter);

            if (mIsRequestDiscoverSearch) {
                mDiscoverSearch.hasMore();
            }

            if (mProductListExperiences != null
                    && mIsRequestDiscoverSearch
                    && mTabHost.getSelectedTabPosition() == 0) {
                final Location location = mCityHistory == null || mCityHistory.hasNoLocation()
                        ? AppParams.getInstance().getLegacyLocation()
                        : mCityHistory.toLocation();

                final double lat = location == null ? 0 : location.getLatitude();
                final double lng = location == null ? 0 : location.getLongitude();
                // A missing location, or a latitude or longitude of exactly 0, skips the
                // related-experiences request.
                if (lat != 0 && lng != 0) {
                    mProductListExperiences.clear();
                    mProductListExperiences.requestRelated(activity, lat, lng);
                }
            }

            // In search-result mode, the requesting flag takes the value of isSearchActive and no
            // layouts are fetched.
            mIsRequesting = mIsRequestDiscoverSearch ? mDiscoverSearch.isSearchActive() : requestLayouts();

            final PoiBank.Builder builder = new PoiBank.Builder<DiscoverSuggestionsResult>()
                    .setContext(getActivity())
                    .setDomain(PoiBank.Domain.DISCOVER)
                    .askJournalHeaders()
                    .setUrl("api/v2/discover/search/suggestions")
                    .setClass(DiscoverSuggestionsResult.class);

            final DiscoverFragmentCallback c = new DiscoverFragmentCallback(this, 2);
            final app.parse.MultiplexAdapter requestOption = new app.parse.MultiplexAdapter(10);

            PoiBank.instance().request(builder, ReqCode.GET_DISCOVER_SEARCH_SUGGESTION, c, requestOption);
        } else {
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cells = legacy;
            DiscoverLayoutRequest.DiscoverLayoutType llt = DiscoverLayoutRequest.DiscoverLayoutType.E_PRODUCT_LIST;
            for (DiscoverLayoutCellRequest.DiscoverLayoutCell c : cells) {
                c.setLayoutType(llt);
            }
            mDiscoverAdapter.clearData();
            mDiscoverAdapter.insertItems(-1, cells);
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Receives search results in search-result mode and ignores them in any other state. Page i ==
     * 0 clears the feed. If its request is a journal topic, an AD_TOPIC cell goes first. When over
     * is true a loading cell stays at the end; otherwise it is removed. An empty feed gets a NONE
     * cell that carries the search input. The tab host visibility follows whether the adapter has
     * items, and the experiences helper is notified when the first tab is selected.
     */
    @Override
    public void search(String request, String tip, int i, final List result, boolean over) {
        final FragmentActivity activity = getActivity();
        if (isInside() == false
                || mDiscoverAdapter == null
                || !mIsRequestDiscoverSearch
                || mSwipeRefreshLayout == null
                || activity == null) {
            return;
        }

        boolean isFirstPage = i == 0;

        mIsRequesting = false;

        DiscoverAdapter adapter = mDiscoverAdapter;
        if (isFirstPage) {
            adapter.clearData();
        }
        mDiscoverAdapter = adapter;

        // insertAdCells returns the list to show, with ad cells mixed into the results.
        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> list = adapter.insertAdCells(result);

        if (isFirstPage) {
            if (list != null) {
                final DiscoverLayoutCellRequest.DiscoverLayoutCell cell = DiscoverAdapter.isJournalTopic(request)
                        ? DiscoverLayoutCellRequest.DiscoverLayoutCell.createAdTopicDiscoverLayoutCell()
                        : null;

                if (cell != null) {
                    list.add(0, cell);
                }
            }
        }

        adapter.insertItems(-1, list);

        if (over) {
            adapter.addLoadingCell();
        } else {
            adapter.removeLoadingCell();
        }

        mDiscoverAdapter = adapter;

        if(mDiscoverAdapter.isEmpty()) {
            final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> newList = new ArrayList<>();
            newList.add(new DiscoverLayoutCellRequest.DiscoverLayoutCell().setLayoutType(DiscoverLayoutRequest.DiscoverLayoutType.NONE));

            adapter.setSearchInput(request);
            adapter.insertItems(-1, newList);
        }

        setTabHostVisible(!mDiscoverAdapter.isEmpty());

        if(mProductListExperiences != null
                && mTabHost.getSelectedTabPosition() == 0) {
            mProductListExperiences.notifyListener(false);
        }
    }

    @NonNull
    @Override
    public String getLabel(com.google.android.material.tabs.TabLayout.Tab tab, String query) {
        return "1,8";
    }

    /**
     * Only a DiscoverSearchImpl switches the fragment into search-result mode and reloads the
     * feed.
     */
    @Override
    public void bindSearch(DiscoverSearch search) {
        if(search instanceof DiscoverSearchImpl) {
            mIsRequestDiscoverSearch = true;
            onRefresh();
        }
    }
}
