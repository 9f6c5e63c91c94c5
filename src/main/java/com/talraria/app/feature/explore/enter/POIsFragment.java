/*
 * Shows places on a Google map with a draggable bottom-sheet list, and searches for them by
 * current location, typed text, a picked city, a visible map area or an accurate (vision) lookup.
 * Every list search goes through requestPoiSearch, which builds a request, sends it through
 * PoiBank with fusion callbacks and returns whether it was sent. Results come back to onGetPoi,
 * which fills POIsAdapter, draws pins through renderMapPois and moves the camera and the sheet.
 * Shared fields hold the search centre, the bounds strings, the mNextPageToken paging offset and
 * the isRequesting and isClearAll flags. The last search is saved as a JSON snapshot in the search
 * preferences and restored in onActivityCreated. The map arrives asynchronously, so code that
 * needs mGoogleMap or the pin renderers skips its map work until onMapReady has run.
 */
package com.talraria.app.feature.explore.enter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import app.parse.MultiplexAdapter;

import com.talraria.app.AppParams;
import com.talraria.app.Barcode;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.activities.ActivityMapLayers;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.feature.explore.enter.adapter.POIsAdapter;
import com.talraria.app.feature.explore.enter.adapter.POIsMsgAdapter;
import com.talraria.app.feature.explore.enter.callback.CitySearchResultsHelper;
import com.talraria.app.feature.explore.enter.callback.History;
import com.talraria.app.feature.explore.enter.callback.PoiSearchFloatingView;
import com.talraria.app.feature.explore.enter.options.POIsOptionsHelper;
import com.talraria.app.feature.explore.enter.options.POIsSearchV2ResultHelper;
import com.talraria.app.feature.explore.guide.more.CityGuideMoreActivity;
import com.talraria.app.feature.explore.guide.tag.CityGuideDescriptionTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLayoutTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideLocalInfoItemTag;
import com.talraria.app.feature.explore.guide.tag.CityGuideTag;
import com.talraria.app.feature.explore.heatmap.HeatMapPref;
import com.talraria.app.feature.explore.heatmap.HeatMapPrefActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.options.TripCreateNewLocationActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.client.ClientCTCRequest;
import com.talraria.app.request.cloud.GetVisionRequest;
import com.talraria.app.util.GpsSettingsUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.SnackBarProvider;
import com.talraria.app.util.Util;
import com.talraria.app.util.detector.ScrollDetector;
import com.talraria.app.util.settings.ServiceNotifyMe;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.filter.FilterExplorePoiAddress;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.request.HeatMapRequest;
import com.talraria.core.bank.request.SearchHotelRequest;
import com.talraria.core.bank.request.SearchV2Request;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.City;
import com.talraria.core.bank.result.Country;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIGuide;
import com.talraria.core.bank.result.POIV2;
import com.talraria.core.poi.GeoPoint;
import com.talraria.core.vision.Vision;
import com.talraria.app.util.AFR;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import binding.ResourceStringBinder;

/**
 * The fragment is its own Runnable: run() sends the next search request, and onRefresh,
 * onReachedLast and postRefresh post it. Its other listener interfaces let it receive
 * scroll-to-end, PoiBank results, adapter message texts, camera-idle events and settings
 * notifications without extra objects.
 */
public class POIsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, Runnable
        , View.OnClickListener, ScrollDetector.OnScrollToLastListener, ScrollDetector.OnScrollToTopListener
        , PoiBank.PoiBankQueryCallback
        , POIsMsgAdapter.CreateMsgListener, GoogleMap.OnCameraIdleListener, ServiceNotifyMe {

    /**
     * mNextPageToken is a result offset. 0 asks for the first page, a positive value asks for a
     * later page in steps of ONE_PAGE, and -1 means the server reported no further data.
     * requestPoiSearch sends nothing while the token is below this value.
     */
    public static final int INIT_NEXT_PAGE_TOKEN = 0;
    /**
     * Fraction of the larger map-panel side used as camera padding in renderMapPois and subtracted
     * in offsetLatLngForSheet. For a 1080x1920 panel this gives 0.15 * 1920 = 288 px.
     */
    public static final float MAP_PADDING_RATIO = 0.15f;
    /**
     * Zoom used when the camera jumps to a single location. renderMapPois also uses it as a
     * ceiling: the camera never zooms in past 12 there but keeps a wider current zoom.
     */
    public static final int _DEFAULT_ZOOM = 12;

    /**
     * Intent extra holding the POIInTripRequest to centre on. onActivityCreated reads it only
     * while the padding-city animation is active, and createDetailIntent passes the current value
     * on under the same key.
     */
    public static final String _LAST_POI = "_LAST_POI";
    public static final String _AUTOCOMPLETE_FROM_DISCOVER = "_AUTOCOMPLETE_FROM_DISCOVER";
    /**
     * When this extra is true, onActivityCreated wipes the saved selected-city preferences and
     * ignores the last POI, so the start position comes from a barcode, shared text, the snapshot
     * or GPS.
     */
    public static final String _IS_CLEAR_SELECTED_CITY_CACHE = "_IS_CLEAR_SELECTED_CITY_CACHE";
    public static final String _IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH = "_IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH";
    public static final String _SEARCH_PLACE_FROM_DISCOVER_SEARCH = "_SEARCH_PLACE_FROM_DISCOVER_SEARCH";
    public static final String _IS_ANIMATING_PADDING_CITY = "isAnimatingPaddingCity";

    public static final String LAT_LNG = "latlng";

    /**
     * ButterKnife fills these resource strings, colours and dimensions when the views are bound,
     * so they hold null or 0 until then. The dimensions are pixel values.
     */
    @BindString(R.string._search_attractions_in)
    String FORMAT_SEARCH_ATTRACTION_IN_CITY;

    @BindString(R.string._search_stays_in_city)
    String FORMAT_SEARCH_HOTEL_IN_CITY;

    @BindString(R.string.hint_query_place)
    String HINT_SEARCH_ATTRACTION_IN_CITY;

    @BindString(R.string.hint_current_city_lower)
    String CURRENT_CITY;

    @BindString(R.string.frag_experiences)
    String EXPERIENCES;

    @BindString(R.string.hint_search_but_no_result_desc)
    String NO_RESULT_DESC;

    @BindDrawable(R.drawable.divider_line_ccccccc_padding_16)
    Drawable DIVIDE_LINE;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindColor(R.color.c9b9b9b)
    int COLOR_9B9B9B;

    /**
     * Of these dimensions, _T4 sets the vertical position of the heat-map layer button in
     * adjustPeekHeight.
     */
    @BindDimen(R.dimen.t1)
    float _T1;
    @BindDimen(R.dimen.t4)
    float _T4;
    @BindDimen(R.dimen.t8)
    float _T8;
    @BindDimen(R.dimen.t9)
    float _T9;
    @BindDimen(R.dimen.t10)
    float _T10;
    @BindDimen(R.dimen.t16)
    float _T16;
    @BindDimen(R.dimen.t24)
    float _T24;
    @BindDimen(R.dimen.t40)
    float _T40;
    @BindDimen(R.dimen.t56)
    float _T56;

    int COLOR_CF4F4F4 = R.color.cf4f4f4;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    /**
     * The floating button starts an accurate search; code also clicks it through performClick to
     * start that search. mLoadingMore is the search-this-area button that onCameraIdle shows after
     * the user pans the map.
     */
    @BindView(R.id.poiFloatingButton)
    PoiSearchFloatingView mPoiFloatingButton;
    @BindView(R.id.loadingMore)
    PoiSearchFloatingView mLoadingMore;

    @BindView(R.id.searchQueryText)
    TextView mSearchPlace;

    @BindView(R.id.clearSearchQueryText)
    View mClearSearchQueryText;

    @BindView(R.id.layerPref)
    View mHeatMapPrefBtn;

    @BindView(R.id.mapPanel)
    FrameLayout mMapPanel;
    @BindView(R.id.poisListPanel)
    LinearLayout mPoisListPanel;

    @BindView(R.id.accurateInputBlock)
    View mAccurateInputBlock;

    @BindView(R.id.accurateSearchBlock)
    View mAccurateSearchBlock;

    @BindView(R.id.debugView)
    TextView mDebugText;

    private POIsAdapter mPoisAdapter;
    /**
     * Written with its full name because the nested DividerItemDecoration declared in this class
     * hides the imported androidx class inside the class body.
     */
    private androidx.recyclerview.widget.DividerItemDecoration mDivideLine;

    /**
     * The sheet starts hidden. Results half-expand it, a GPS request fully expands it, and
     * reselecting an option collapses a fully expanded sheet.
     */
    private BottomSheetBehavior<LinearLayout> mBottomSheet;
    /**
     * Removed from mBottomSheet before code moves the sheet itself, and a delayed PoisFragmentTask
     * is posted after each such move. restoreBottomSheetCallback is the method that adds it back.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback;

    private POIsSearchV2ResultHelper mPOIsSearchV2ResultHelper;

    private POIsOptionsHelper mPOIsOptionsHelper;

    private CitySearchResultsHelper.AutocompleteV2Callback mAutocompleteCallback;
    /**
     * Two pin renderers: the first draws search results, the second draws places already in a trip
     * and is built on the first one's marker collection. Both stay null until onMapReady runs with
     * an activity.
     */
    private PoiDataWrapperMapRender mPoiWrapperMapRender, mTripPoiWrapperMapRender;
    private ProductListExperiences mProductListExperiences;
    private AskCityHelper mAskCityHelper;
    /**
     * The area between the top-right of the map panel and the top-left of the list panel as last
     * computed by updateVisibleBounds, so the part of the map the sheet does not cover.
     */
    private LatLngBounds mCurrentLatLngBounds;
    private PoisHeatMapRender mPoisHeatMapRender;
    private com.google.android.material.snackbar.Snackbar mSnackBar;
    private HeatMapPref mHeatMapPref;

    /**
     * Current text query. run() sends null when it is empty, and createMessage puts it into the
     * no-result text.
     */
    private String mQueryText;

    private POIInTripRequest mLastPOI;

    /**
     * Sent with every v2 search as hasCity. A map gesture clears it, a change of search type sets
     * it, and the snapshot restores it.
     */
    private boolean mHasCity;
    /**
     * Sent as the request's load-more flag. It is set by search-this-area, by a panned map while
     * no request runs, and by the my-location path when a query is typed.
     */
    private boolean mHasBoundingBox;
    private boolean isClearAll;
    /**
     * True only while the response to one search-this-area click is handled: requestPoiSearch then
     * switches overview to place, and onGetPoi skips the camera auto-shift and sheet move.
     * onGetPoi clears it at the end of every result.
     */
    private boolean mIsClickLoadMoreOnce;
    /**
     * Allows one Poi3G detail lookup at a time in onPoiClicked; clearAccuracyDetailClick releases
     * it.
     */
    private boolean mIsClickAccuracyDetailOnce;
    /**
     * True while a list request is in flight. run() and onReachedLast check it so the same page is
     * not requested twice.
     */
    private boolean isRequesting;
    /**
     * While true, onRefresh repeats the accurate search by clicking the floating button instead of
     * posting run(), and onReachedLast does not page.
     */
    private boolean mIsAccurateSearch;
    /**
     * Set when a camera move starts from a user gesture and cleared in onCameraIdle. While it is
     * set, renderMapPois leaves the camera alone so a result does not pull the map from under the
     * user's finger.
     */
    private boolean mIsGoogleMapMoving;
    private boolean mIsSuggest;
    private boolean mIsKeepSnackBar;
    private boolean mIsPullRefresh;
    private boolean mIsClickedMyLocationButton;
    /**
     * Read once from Util.isAnimatingPaddingCity. While true, the snapshot is neither read nor
     * written, the heat-map button is hidden and the last POI comes from the intent.
     */
    private boolean mIsAnimatingPaddingCity;

    private int mNextPageToken = INIT_NEXT_PAGE_TOKEN;
    /**
     * Passed to ScrollDetector when it is created in onActivityCreated.
     */
    private int span = 1;
    /**
     * Bottom-sheet state last recorded through setLastState; animateCameraToPanel moves the camera
     * only when the current state differs from it.
     */
    private int mLastState = BottomSheetBehavior.STATE_SETTLING;
    /**
     * mLat/mLng are the centre sent with searches and move with the map. mCurrentLat/mCurrentLng
     * hold the device or last-POI position and are the fallback when a discover entry has no
     * location.
     */
    private double mLat, mLng, mCurrentLat, mCurrentLng;
    /**
     * Kept as strings because they go straight into the request setters and the snapshot JSON.
     * They are null until updateVisibleBounds runs or a snapshot restores them.
     */
    private String mNELat, mNELng, mSWLat, mSWLng;
    /**
     * Request mode string: search-this-area sets "2" for one request, and requestPoiSearch puts it
     * back to "1" after every call.
     */
    private String mCurrentMode = "1";
    private GoogleMap mGoogleMap;

    /**
     * Page step for mNextPageToken, equal to the limit that requestPoiSearch sends. The offsets
     * run 0, 30, 60 and so on.
     */
    private static final int ONE_PAGE = 30;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here; the fragment manager
        // adds it to the container.
        return inflater.inflate(R.layout.frag_pois, null);
    }

    @Override
    public final int getPrimaryColor() {
        return R.color.transparent;
    }

    /**
     * ButterKnife binds the listed view ids to this handler. Because the fragment also implements
     * View.OnClickListener, views such as list cells can route clicks here as well; cell clicks
     * carry their data in the view tag.
     */
    @Override
    @OnClick({2131363377, 2131362952, 2131362023, 2131363412, 2131362918, 2131362368, 2131363573, 2131363728})
    public void onClick(View view) {
        FragmentActivity activity = getActivity();

        // Scene-transition options built on every click from the hosting activity and passed to
        // the activities started below.
        ActivityOptions transition = ActivityOptions.makeSceneTransitionAnimation(activity);
        ActivityOptions options = transition;

        switch (view.getId()) {

            // Search this area: reads the centre of the visible map region and does nothing while
            // the map is not ready. The reset clears list and pins, mode "2" marks the request,
            // and the saved city and country ids are dropped so the box alone limits the search.
            // updateVisibleBounds then replaces mLat/mLng with the centre of the area above the
            // sheet.
            case R.id.loadingMore: {
                LatLngBounds currentBounds = null;
                if (mGoogleMap != null) {
                    currentBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
                }
                LatLng latLng = currentBounds == null ? null : currentBounds.getCenter();
                if (latLng != null) {
                    mLoadingMore.setShown(false);

                    resetSearchState();
                    mLng = latLng.longitude;
                    mLat = latLng.latitude;
                    mCurrentMode = "2";

                    mHasBoundingBox = true;
                    if (mPOIsOptionsHelper != null) {
                        mPOIsOptionsHelper.saveCityId(null);
                        mPOIsOptionsHelper.saveCountryId(null);
                    }
                    if (mPOIsSearchV2ResultHelper != null) {
                        mPOIsSearchV2ResultHelper.clearAutocompleteV2Item();
                        mPOIsSearchV2ResultHelper.animateSuggestionVisibility(false);
                    }
                    updateVisibleBounds();
                    mIsAccurateSearch = false;
                    mIsClickLoadMoreOnce = true;
                    // onRefresh resets the search state again and posts run(), which sends the
                    // bounded request with mIsClickLoadMoreOnce still set.
                    onRefresh();
                    if (mBottomSheet != null) {
                        mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    }
                }

                break;
            }

            // Search-panel taps open PoiCitySuggestionActivity, but only while the search input is
            // shown and the network is usable; otherwise a lost-connection snackbar appears. The
            // city cases send the last cities as hints with suggest 2 and item type "city". The
            // others send the typed text: type "hotel" keeps suggest 4 with "city,hotel", "place"
            // gives 3 with "city,place", any other type gives 1.
            case R.id.searchQueryPanel:
            case R.id.setTheCity:
            case R.id.suggestion:
            case R.id.suggestionOfSearch: {
                if (mPOIsOptionsHelper != null && mPOIsOptionsHelper.isSearchInputShown()) {
                    int viewId = view.getId();
                    String searchText = mSearchPlace.getText().toString();
                    $(R.id.suggestionOfSearch).getVisibility();

                    int suggest = 4;
                    String query = null;
                    String item;
                    ArrayList<Data> hints;

                    if (viewId != R.id.setTheCity && viewId != R.id.suggestionOfSearch) {
                        String searchType = mPOIsOptionsHelper == null ? "place" : mPOIsOptionsHelper.getType();
                        if (!searchType.equals("hotel")) {
                            suggest = searchType.equals("place") ? 3 : 1;
                        }
                        item = !searchType.equals("hotel") ? "city,place" : "city,hotel";
                        hints = null;
                        query = searchText;
                    } else {
                        hints = (ArrayList<Data>) mPOIsSearchV2ResultHelper.getLastCities();
                        suggest = 2;
                        item = "city";
                    }

                    final FragmentActivity fragmentActivity = getActivity();
                    NetworkMgr networkMgr = NetworkMgr.getInstance();
                    if (fragmentActivity != null && networkMgr.isNetworkAvailable() && networkMgr.isNetworkUsable()) {
                        fragmentActivity.findViewById(R.id.searchQueryText).getLocationInWindow(new int[2]);

                        Intent intent = new Intent(fragmentActivity, PoiCitySuggestionActivity.class)
                                .putExtra("KEY_WORD", query)
                                .putExtra("searchQuery", mPOIsSearchV2ResultHelper.getLastSearchQuery())
                                .putExtra("HINTS", hints)
                                .putExtra("item", suggest)
                                .putExtra("itemType", item);
                        // The suggest value is handed to the result callback along with the
                        // activity and this fragment.
                        mAskCityHelper.launch(intent, new PoisActivityResultCallback(suggest, fragmentActivity, this));
                        // Leaves the switch here so the lost-connection snackbar below appears
                        // only when the network check failed.
                        break;
                    }
                    makeSnackBar(R.string._lost_connection).show();
                }
                break;
            }
            // A tap on the list panel or the input block fades the accurate input block from
            // opaque to transparent over 250 ms, unless it is already invisible;
            // PoisAnimatorListener receives the animation events.
            case R.id.accurateInputBlock:
            case R.id.poisListPanel:
                if (isInside()) {
                    if (mAccurateInputBlock != null && mAccurateInputBlock.getVisibility() != View.INVISIBLE) {
                        mAccurateInputBlock.animate().alphaBy(1).alpha(0).setDuration(250)
                                .setListener(new PoisAnimatorListener(this)).start();

                    }
                }
                break;
            case R.id.askGPS: {
                // After "never ask again" only the app settings screen can enable location; it
                // returns with request code ACTION_REQUEST_LOCATION.
                SharedPreferences sharedPreferences = activity.getSharedPreferences(GpsSettingsUtil.class.getName(), Context.MODE_PRIVATE);
                boolean tickNeverAskAgain = sharedPreferences.getBoolean("tickNeverAskAgain", false);
                if (tickNeverAskAgain) {
                    startActivityForResult(GpsSettingsUtil.createAppSettingsIntent(activity, getClass().getName()),
                            AFR.ACTION_REQUEST_LOCATION, options.toBundle());
                    break;
                }
            }
            // fall through: ask for location again
            case R.id.askRetry: {
                boolean requestGpsLocation = requestGpsLocation();
                mPoisAdapter.showMsg(requestGpsLocation ? "SEARCH_LOADING" : "GPS");
                break;
            }
            // Clearing the query refreshes the bounds first, so mLat/mLng are the visible centre.
            // It wipes the whole search preference file, which also drops the saved snapshot. It
            // then sends an autocomplete built from the cleared text at that centre through the
            // autocomplete callback, which starts the new search.
            case R.id.clearSearchQueryText: {
                updateVisibleBounds();
                setFloatingButtonVisible(false);

                // clear last search cache
                AppParams.getInstance().getSearchV2Prefs()
                        .edit().clear().apply();

                mPOIsSearchV2ResultHelper.animateSuggestionVisibility(false);
                mSearchPlace.setText(mQueryText = null);
                // Fades out the clicked view itself over 350 ms.
                Util.fadeView(view, false, 350);

                AutoCompleteV2 autoCompleteV2 = AutoCompleteV2.createAutocompleteFromClearText(mLat, mLng);

                if (mPOIsSearchV2ResultHelper != null) {
                    mPOIsSearchV2ResultHelper.setAutocompleteV2Item(autoCompleteV2);
                    if (mAutocompleteCallback != null) {
                        mAutocompleteCallback.onAutocompleteSelected(activity, autoCompleteV2);
                    }
                }

                break;
            }
            case R.id.card_view:
                onPoiClicked(((OnPoiTagData) view.getTag()).data());
                break;
            // Accurate search. It does nothing while vision is disabled in AppParams or the
            // adapter is missing. It drops the pushed query and autocomplete, resets the list and
            // half-expands the sheet. A GetVisionRequest is sent through RequestApi with request
            // code GET_VISION, separately from the query below.
            case R.id.askAccurateFailRetry:
            case R.id.poiFloatingButton: {
                if (mPoisAdapter != null && !AppParams.getInstance().isDisableVision()) {
                    mPOIsSearchV2ResultHelper.pushSearchQuery(null);

                    mPOIsSearchV2ResultHelper.clearAutocompleteV2Item();
                    mPOIsSearchV2ResultHelper.animateSuggestionVisibility(false);

                    resetSearchState();
                    mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

                    GetVisionRequest getVisionRequest = new GetVisionRequest(String.valueOf(mLat), String.valueOf(mLng), mQueryText);
                    final RequestApi<GetVisionRequest> api = new RequestApi<>(getActivity(), RouteRequest.API_GET_VISION, getVisionRequest, GetVisionRequest.class, null);
                    api.loadForReqCode(ReqCode.GET_VISION);

                    mIsAccurateSearch = true;

                    // useVision 0 or less shows the accurate-loading message, anything higher
                    // shows normal search loading. For example useVision 0 gives ACCURATE_LOADING
                    // and the Poi3G path, 1 gives SEARCH_LOADING and the Vision path, and 2 gives
                    // SEARCH_LOADING and the Poi3G path.
                    mPoisAdapter.showMsg(AppParams.getInstance().getUseVision() <= 0 ? "ACCURATE_LOADING" : "SEARCH_LOADING");

                    final String query = mSearchPlace.getText().toString();
                    final FragmentActivity fragmentActivity = getActivity();

                    int useVision = AppParams.getInstance().getUseVision();

                    if (fragmentActivity != null) {
                        // Any useVision other than 1 queries Poi3G with a URL built from the typed
                        // text, attached to the map panel, and leaves the switch. Only 1 goes on
                        // to Vision.
                        if (useVision != 1) {

                            String uri = mPOIsSearchV2ResultHelper.buildUrl(query);
                            Poi3G.instance().inject(mMapPanel).query(uri, new PoisFragmentCallbacks(this, fragmentActivity));
                            break;
                        }

                        // Vision gets the camera target and zoom. Without a map it falls back to
                        // mLat/mLng at zoom 15.
                        CameraPosition cameraPosition = mGoogleMap == null ? null : mGoogleMap.getCameraPosition();

                        float zoom = cameraPosition == null ? 15 : cameraPosition.zoom;
                        LatLng location = cameraPosition == null ?
                                new LatLng(mLat, mLng)
                                : cameraPosition.target;

                        Vision.instance().get(getActivity(), query, location, zoom, new PoisFragmentCallbacks(this, fragmentActivity));
                    }
                }

                break;
            }
            case R.id.guideLayoutItem: {
                Intent cellIntent = ((CityGuideTag) view.getTag()).getActionIntent(activity);
                if (cellIntent != null) {
                    startActivity(cellIntent);
                }
                break;
            }
            case R.id.layerPref:
                startActivityForResult(new Intent(activity, HeatMapPrefActivity.class).putExtra("HEAT_MAP_PREF", mHeatMapPref), AFR.ACTION_HEAT_MAP_PREF, options.toBundle());
                break;
            case R.id.guideUser:
                startActivity(SocialUtil.profileIntent(activity, ((CityGuideTag) view.getTag()).getCell().author()));
                break;
            // Liking needs a signed-in member. Without one, the login screen opens first with a
            // backward intent, and the like is not sent on this tap.
            case R.id.discoverItemLike:
                if (member() == null) {
                    startActivityForResult(LogInActivity.newBackwardIntent(activity, new Intent()), 194);
                } else {
                    SocialUtil.doLike(activity, ((CityGuideTag) view.getTag()).getCell());
                }
                break;
            // Opens location creation with the current query as the suggested name.
            case R.id.createNewPoi: {
                startActivity(new Intent(activity, TripCreateNewLocationActivity.class).
                        putExtra("CUSTOM_NAME", mQueryText)
                        .putExtra("isEnterFromPoisFragment", true), options.toBundle());
                break;
            }
            // Both extras come from the layout stored in the tagged view, and the city id is the
            // one saved in the options helper.
            case R.id.cityLayoutMore: {
                startActivity(new Intent(activity, CityGuideMoreActivity.class)
                        .putExtra("_LAYOUT_ID", ((CityGuideLayoutTag) view.getTag()).getData().id())
                        .putExtra("_LAYOUT_TITLE", ((CityGuideLayoutTag) view.getTag()).getData().title())
                        .putExtra("_CITY_ID", mPOIsOptionsHelper.loadCityId()));
                break;
            }
            case R.id.sourceFrom:
                Util.openCustomTab(activity, ((CityGuideDescriptionTag) view.getTag()).getDescription().source().link());
                break;
            // Opens the local-info source only when a link exists; a missing item, source or link
            // at any step means nothing opens.
            case R.id.localItemInfo: {
                POIGuide.GuideLocalInfoItem guideLocalInfo = ((CityGuideLocalInfoItemTag) view.getTag()).getLocalInfo();
                POIGuide.GuideSource source = guideLocalInfo == null ? null : guideLocalInfo.source();
                String link = source == null ? null : source.link();
                if (TextUtils.isEmpty(link) == false) {
                    Util.openCustomTab(activity, link);
                }
                break;
            }
            case R.id.discoverItemPoi: {
                ProductListExperiences.onCellClick(getActivity(), view);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds all helpers before the start position is chosen: the options helper must exist before
     * the search-result helper, which takes it, and the adapter must be set before any showMsg
     * call. The start position is taken from the first that applies: the last POI, a QR barcode,
     * shared text, the saved snapshot, GPS.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        mAskCityHelper = new AskCityHelper(activity, getClass().getName());

        // The sheet starts hidden and half-expands to 50% of its parent. Turning fitToContents off
        // is what lets BottomSheetBehavior use the half-expanded state at all.
        mBottomSheet = BottomSheetBehavior.from(mPoisListPanel);
        mBottomSheet.setHalfExpandedRatio(0.5f);
        mBottomSheet.setFitToContents(false);
        mBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        mHeatMapPref = new HeatMapPref(activity);

        Poi3G.instance().initWebView(activity);

        mIsAnimatingPaddingCity = Util.isAnimatingPaddingCity(activity);
        // Outside the padding-city animation the previous value stays, which is null on a fresh
        // fragment.
        mLastPOI = mIsAnimatingPaddingCity ?

                (POIInTripRequest) activity
                        .getIntent()
                        .getParcelableExtra(_LAST_POI) : mLastPOI;
        // Orientation 1 is DividerItemDecoration.VERTICAL: lines go between rows. The decoration
        // is attached only for types other than overview.
        mDivideLine = new androidx.recyclerview.widget.DividerItemDecoration(activity, 1);
        mDivideLine.setDrawable(DIVIDE_LINE);
        mRecyclerView.setAdapter(mPoisAdapter = new POIsAdapter(activity, null, this, this));
        mProductListExperiences = new ProductListExperiences();
        // Each PoisFragmentListeners gets an integer that selects the role it plays for this
        // fragment; the same class serves the options helper, the product list, the autocomplete
        // and, later, the map.
        mProductListExperiences.setCallback(new PoisFragmentListeners(this, 2));

        final Intent intent = activity.getIntent();

        // Sent once per activity creation, with no callback held here.
        new ClientCTCRequest()
                .execute();

        mAutocompleteCallback = new PoisFragmentListeners(this, 4);

        mPOIsOptionsHelper = new POIsOptionsHelper(getActivity(), new PoisFragmentListeners(this, 5));
        mPOIsOptionsHelper.setOnOptionReSelectedListener(new PoisFragmentListeners(this, 6));

        // Discover search
        if (intent.getBooleanExtra(_IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH, false)) {
            History history = (History) intent.getParcelableExtra(_SEARCH_PLACE_FROM_DISCOVER_SEARCH);

            if (history != null) {
                String queryText = String.valueOf(Tag.highLight(history.name(), COLOR_PRIMARY));

                if (history.getLng() != 0 || history.getLat() != 0) {
                    Data data = new Data().setCity(new City(history.id(), queryText))
                            .setCountry(new Country(history.getLocationId(), history.getCountryName()))
                            .setLocation(new com.talraria.core.bank.result.Location(history.getLat(), history.getLng()));
                    if (data != null) {
                        int cityId = data.cityId();
                        int countryId = data.countryId();

                        if (mPOIsOptionsHelper != null) {
                            mPOIsOptionsHelper.saveCityId(String.valueOf(cityId));
                            mPOIsOptionsHelper.saveCountryId(String.valueOf(countryId));
                        }

                        boolean hasLocation = data.location() != null;

                        mLat = hasLocation ? data.location().lat() : mCurrentLat;
                        mLng = hasLocation ? data.location().lng() : mCurrentLng;

                        // A country without a city gives a search that is too broad, so a dialog
                        // asks for a city instead.
                        if (cityId == 0 && countryId != 0) {
                            Context context = getActivity();
                            MaterialDialogUtil.createDialogBuilder(context
                                    , context.getString(R.string.hint_for_better_search_experience_please_set_city_instead_of_country), null).build().show();
                        }
                    }
                }
                mSearchPlace.setText(mQueryText = queryText);
            }
        }
        // Consumes the discover extras so a later creation of the fragment with the same intent
        // does not replay the search.
        intent.putExtra(_IS_SEARCH_PLACE_FROM_DISCOVER_SEARCH, false);
        intent.removeExtra(_SEARCH_PLACE_FROM_DISCOVER_SEARCH);

        // Push cache
        AutoCompleteV2 autoCompleteV2 = (AutoCompleteV2) intent.getParcelableExtra(_AUTOCOMPLETE_FROM_DISCOVER);

        mPOIsSearchV2ResultHelper = new POIsSearchV2ResultHelper(getActivity(), mPOIsOptionsHelper);
        mPOIsSearchV2ResultHelper.setAutocompleteV2Item(autoCompleteV2);
        mPOIsSearchV2ResultHelper.setBottomSheetHandling(new PoisFragmentTask(this, 0));

        if (autoCompleteV2 != null) {
            mPOIsOptionsHelper.setType("overview");
            saveSnapShot(getActivity());

            Data data = autoCompleteV2.extras().city();
            ArrayList<Data> cities = new ArrayList<>();
            cities.add(data);

            mPOIsSearchV2ResultHelper.setLastCities(cities);
            mPOIsSearchV2ResultHelper.setCityCenter(data.location());
        }

        String searchType = mPOIsOptionsHelper.getType();
        // The overview guide layout draws its own separators, so the row divider is added only for
        // the other types.
        final boolean lock = searchType.equals("overview");

        if (!lock) {
            mRecyclerView.addItemDecoration(mDivideLine);
        }

        boolean isClearSelectedCityCache = intent.getBooleanExtra(_IS_CLEAR_SELECTED_CITY_CACHE, false);

        Data defaultLoc = null;
        if (isClearSelectedCityCache) {
            Context context = getActivity();
            if (context != null) {
                // The selected-city preferences live in a file named after this class plus "3";
                // clearing it forgets the last picked city.
                SharedPreferences preferences = context.getSharedPreferences(getClass().getName() + "3", Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
            }
        }

        // The last POI seeds both the search centre and the current position, unless the city
        // cache was cleared.
        if (isClearSelectedCityCache == false && getActivity() != null && mLastPOI != null) {

            mLng = mCurrentLng = mLastPOI.longitude();
            mLat = mCurrentLat = mLastPOI.latitude();

            defaultLoc = new Data()
                    .setName(mLastPOI.getName())
                    .setAddress(mLastPOI.getAddress())
                    .setLocation(new com.talraria.core.bank.result.Location(mCurrentLat, mCurrentLng));
        }

        // With a last POI the search starts at once; during the animation the first overview is
        // marked before it.
        if ((defaultLoc != null)) {
            // Animate from maps
            if (mIsAnimatingPaddingCity) {
                mPOIsSearchV2ResultHelper.markFirstOverview();
            }
            onRefresh();
        } else {
            String queryFromShareIntentByText = intent.getStringExtra("_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER");

            // Shown at once so the list is not blank while the barcode, shared text, snapshot or
            // GPS path below starts.
            mPoisAdapter.showMsg("SEARCH_LOADING");
            // Use QR code
            Barcode barcode = (Barcode) intent.getParcelableExtra("QR_CODE_RESULT");
            // Only barcode type 2 carries a position and query. With text and vision enabled, the
            // accurate search is started by clicking the floating button. Otherwise a plain search
            // goes out with the barcode's ci value as city id; the bounds strings may still be
            // null at this point.
            if (barcode != null && barcode.type() == 2) {
                mLat = barcode.getLat();
                mLng = barcode.getLng();
                String query = barcode.getQ();
                mSearchPlace.setText(mQueryText = query);

                if (!TextUtils.isEmpty(query) && !AppParams.getInstance().isDisableVision()) {
                    if (mPoiFloatingButton != null) {
                        mPoiFloatingButton.performClick();
                    }
                } else {
                    requestPoiSearch(activity, mLat, mLng, query, String.valueOf(barcode.getCi()), null, mSWLat, mSWLng, mNELat, mNELng);
                }
            }

            // Shared text
            else if (!TextUtils.isEmpty(queryFromShareIntentByText)) {
                mSearchPlace.setText(mQueryText = queryFromShareIntentByText);
                Util.fadeView(mClearSearchQueryText, !TextUtils.isEmpty(mQueryText), 350);
                refreshWithSheet(true);
                intent.removeExtra("_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER");
            }

            // Show last search cache
            else {
                // Restores the JSON written by saveSnapShot; the animation path skips it.
                // optDouble gives NaN for a missing lat or lng. The stored centre was already
                // shifted by offsetLatLngForSheet when it was saved.
                SharedPreferences preferences = AppParams.getInstance().getSearchV2Prefs();
                String string = mIsAnimatingPaddingCity ? null : preferences.getString("snapShotCache", null);

                boolean hasCache = !TextUtils.isEmpty(string);

                if (hasCache) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        mHasBoundingBox = jsonObject.optBoolean("hasBounding", false);

                        mHasCity = jsonObject.optBoolean("hasCity", false);
                        mQueryText = jsonObject.optString("hasName", null);

                        mLat = jsonObject.optDouble("lat");
                        mLng = jsonObject.optDouble("lng");

                        mSWLat = jsonObject.optString("swlat");
                        mSWLng = jsonObject.optString("swlng");

                        mNELat = jsonObject.optString("nelat");
                        mNELng = jsonObject.optString("nelng");

                        String cache = jsonObject.optString("autocompleteItem");

                        if (!TextUtils.isEmpty(cache)) {
                            AutoCompleteV2 autocomplete = ((AutoCompleteV2) Result.GSON.fromJson(cache, AutoCompleteV2.class))
                                    .setQueryText(mQueryText);
                            mPOIsSearchV2ResultHelper.setAutocompleteV2Item(autocomplete);
                            mPOIsSearchV2ResultHelper.pushSearchQuery(jsonObject.optString("lastQuery"));
                        }

                        // A saved type restores the city and country ids and the option type, and
                        // marks the first overview. A snapshot without a type keeps the current
                        // options.
                        String type = jsonObject.optString("type");
                        if (TextUtils.isEmpty(type) == false) {
                            if (mPOIsOptionsHelper != null) {
                                mPOIsOptionsHelper.saveCityId(jsonObject.optString("city_id", null));
                                mPOIsOptionsHelper.saveCountryId(jsonObject.optString("country_id", null));
                                mPOIsOptionsHelper.setType(type);
                            }
                            mPOIsSearchV2ResultHelper.markFirstOverview();
                        }

                        mSearchPlace.setText(mQueryText);
                        Util.fadeView(mClearSearchQueryText, !TextUtils.isEmpty(mQueryText), 350);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A usable snapshot searches at once; without one the device location is
                // requested, and its callback starts the search.
                if (hasCache) {
                    onRefresh();
                } else {
                    requestGpsLocation();
                }
            }
        }

        // Scroll paging, the sheet callback and the map are set up only when the network is
        // usable. Without it mGoogleMap stays null, and every map step in this class is skipped.
        if (NetworkMgr.getInstance().isNetworkUsable()) {
            final ScrollDetector detector = new ScrollDetector(mSwipeRefreshLayout, this.span, this);
            detector.enable();
            detector.setOnScrollToTopListener(this);
            mRecyclerView.addOnScrollListener(detector);

            int statusBarHeight = Util.getStatusBarHeight(activity);

            // The status-bar height is measured once here and handed to the sheet callback.
            mBottomSheetCallback = new PoisBottomSheetCallback(statusBarHeight, activity, this);
            mBottomSheet.addBottomSheetCallback(mBottomSheetCallback);

            if (mSearchPlace != null) {
                // Posted so the task runs after the search field has been laid out.
                mSearchPlace.post(new PoisFragmentTask(this, 2));
            }

            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);

            if (mapFragment != null) {
                mapFragment.getMapAsync(googleMap -> onMapReady(this, googleMap));
            }
        }
    }

    /**
     * Registers the address filter under key 4 on RequestApiExt; onDetach switches it off and
     * removes key 4 again.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        final FilterExplorePoiAddress filter = FilterExplorePoiAddress.instance().setTurnOn(true)
                .setOnGetAddressListener(new PoisAddressListener(this));

        RequestApiExt.getInstance().addFilter(4, filter);
    }

    /**
     * Location settings return: if the GPS check starts again, the list shows loading, and a
     * leftover snackbar is dismissed. Heat-map preferences: a cancelled or empty result keeps the
     * old preference. A new enabled preference redraws the heat map only when there was no
     * previous preference or it changed; a disabled one clears the heat-map render.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean success = resultCode == Activity.RESULT_OK;

        switch (requestCode) {
            case AFR.ACTION_REQUEST_LOCATION: {
                if (requestGpsLocation()) {
                    mPoisAdapter.showMsg("SEARCH_LOADING");
                }

                com.google.android.material.snackbar.Snackbar snackBar = mSnackBar;
                if (snackBar != null && snackBar.isShown()) {
                    mSnackBar.dismiss();
                }
                break;
            }
            case AFR.ACTION_HEAT_MAP_PREF: {
                HeatMapPref heatMapPref = mHeatMapPref;
                boolean hasResult = success && data != null;
                mHeatMapPref = hasResult
                        ? (HeatMapPref) data.getParcelableExtra("HEAT_MAP_PREF")
                        : heatMapPref;
                if (hasResult) {
                    if (mHeatMapPref != null && mHeatMapPref.isEnabled()) {
                        if (heatMapPref == null || heatMapPref.isChanged(mHeatMapPref)) {
                            updateHeatMap(mGoogleMap, true);
                        }
                    } else if (mPoisHeatMapRender != null) {
                        mPoisHeatMapRender.reset();
                    }
                }
                break;
            }
        }
    }

    /**
     * Ignored once the view is gone. Otherwise it clears the message and spinner and lets PoiBank
     * show its error with a retry listener.
     */
    @Override
    public final void onGetError(Context context, String query) {
        if (isInside() && mSwipeRefreshLayout != null) {
            mPoisAdapter.showMsg("NONE");
            mSwipeRefreshLayout.setRefreshing(false);

            if (mSnackBar != null && mSnackBar.isShown()) {
                mSnackBar.dismiss();
            }

            PoiBank.errorMsg(mRecyclerView, new PoisFragmentClickListener(this));
        }
    }

    /**
     * Handles both result kinds. A POIGuide is the city overview: a list of guide blocks plus map
     * pins for the cells marked for the map. A POIV2 is a page of v2 search results that is merged
     * into the list, may start an accurate search and advances the paging offset. Anything that is
     * not a PoiBankResult, or arrives after the view is gone, is ignored.
     */
    @Override
    public final void onGetPoi(Context context, String requestQuery, Result result, PoiBank.BaseRequest baseRequest) {
        if (result instanceof PoiBankResult == false) {
            return;
        }
        if (isInside() == false || mSwipeRefreshLayout == null || mPOIsOptionsHelper == null) {
            return;
        }
        if (result instanceof POIGuide && result.isOK()) {
            if (mSearchPlace != null) {
                List<Data> cities = mPOIsSearchV2ResultHelper == null ? null : mPOIsSearchV2ResultHelper.getLastCities();
                String name = cities != null && cities.size() > 0 ? cities.get(0).name() : null;
                // The hint falls back to the generic place hint when there are no last cities or
                // the first one has no name.
                mSearchPlace.setHint(TextUtils.isEmpty(name) ? getString(R.string.hint_query_place) : name);
            }
            saveSnapShot(getActivity());
            // Guide order: description, local info wrapped as one element, then each layout with
            // data. A divider follows a layout when it is not the last index. With three layouts
            // where the middle one is empty, the list is L0, divider, L2.
            ArrayList<POIGuide.GuideElement> objects = new ArrayList<>();
            POIGuide.GuideData data = ((POIGuide) result).data();
            if (data != null) {
                POIGuide.GuideCityInfo cityInfo = data.cityInfo();
                if (cityInfo != null) {
                    POIGuide.GuideDescription description = cityInfo.description();
                    if (description != null) {
                        objects.add(description);
                    }
                    List<POIGuide.GuideLocalInfoItem> guideLocalInfoItems = cityInfo.localInfo();
                    if (guideLocalInfoItems != null && guideLocalInfoItems.isEmpty() == false) {
                        objects.add(new POIGuide.GuideLocalInfo(guideLocalInfoItems));
                    }
                }
                List<POIGuide.GuideLayout> layouts = data.layouts();
                final int size = layouts == null ? 0 : layouts.size();

                for (int i = 0; i < size; i++) {
                    POIGuide.GuideLayout layout = layouts.get(i);
                    if (layout.data() != null && layout.data().isEmpty() == false) {
                        objects.add(layout);
                        if (i + 1 < size) {
                            objects.add(new POIGuide.GuideLayoutDivide());
                        }
                    }
                }

                GoogleMap googleMap = mGoogleMap;
                // consumeCityCenter is read once per overview. The pins gather every cell in every
                // layout whose isShowOnMap is set.
                com.talraria.core.bank.result.Location location = mPOIsSearchV2ResultHelper.consumeCityCenter();
                List<Data> allCells = new ArrayList<>();

                if (layouts != null && layouts.size() > 0) {
                    int layoutsSize = layouts.size();

                    for (int i = 0; i < layoutsSize; i++) {
                        List<DiscoverLayoutCellRequest.DiscoverLayoutCell> layoutCells = layouts.get(i).data();
                        if (layoutCells == null) {
                            continue;
                        }
                        for (int p = 0; p < layoutCells.size(); p++) {
                            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = layoutCells.get(p);
                            if (cell.isShowOnMap()) {
                                allCells.add(new Data(cell));
                            }
                        }
                    }
                }
                renderMapPois(googleMap, location, null, allCells, true);

                SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                isRequesting = false;
                swipeRefreshLayout.setRefreshing(false);
                POIsAdapter poisAdapter = mPoisAdapter;
                poisAdapter.showMsg("GUIDE");
                poisAdapter.setGuides(objects);

                BottomSheetBehavior<LinearLayout> bottomSheet = mBottomSheet;
                BottomSheetBehavior.BottomSheetCallback sheetCallback = mBottomSheetCallback;
                // The sheet callback is taken off before the programmatic half-expand, and the
                // task posted 420 ms later follows the move.
                bottomSheet.removeBottomSheetCallback(sheetCallback);
                mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

                Util.postDelayedOnMainThread(new PoisFragmentTask(this, 3), 420);
            }
        } else if (result instanceof POIV2) {
            String resultCode = result.code();
            switch (resultCode) {
                case "4":
                    break;
                case "1":
                    break;
            }

            boolean dataNext = ((PoiBankResult) result).dataNext();
            // The request is cast to SearchV2Request; the query it carried is pushed into the
            // search helper as the last search query.
            SearchV2Request searchRequest = (SearchV2Request) baseRequest;
            mPOIsSearchV2ResultHelper.pushSearchQuery(searchRequest.searchQuery());
            isRequesting = false;
            if (mSnackBar != null && mSnackBar.isShown()) {
                mSnackBar.dismiss();
            }
            POIV2 poiV2 = (POIV2) result;
            // This page's cells are converted at the current offset, and the extra data is
            // appended. When the page itself is null the extras become the page, and because the
            // equals check then matches they are not added twice.
            List<Data> resultData = poiV2.discoverCellConvertToData(mNextPageToken);
            List<Data> extraData = poiV2.extraData();
            if (resultData == null) {
                resultData = extraData;
            }
            if (extraData != null && extraData.equals(resultData) == false) {
                resultData.addAll(extraData);
            }
            boolean isResultNull = resultData == null;
            if (isResultNull == false && resultData.isEmpty() == false) {
                saveSnapShot(getActivity());
                // Every row gets layout type 3 for products and 1 otherwise, except rows already
                // of type 2, which keep it.
                int layoutType = "product".equals(mPOIsOptionsHelper.getType()) ? 3 : 1;
                for ( Data data : resultData ) {
                    if ( 2 != data.layoutType() ) {
                        data.setLayoutType(layoutType);
                    }
                }
            }

            boolean disabledVision = poiV2.isDisabledVision();
            boolean fallbackToPlaceSearch = disabledVision || AppParams.getInstance().isDisableVision();
            // True only when vision is enabled on both the server and app side, a query is typed
            // and the request was a place search. A null result then starts the accurate search
            // automatically. For example, text in the place tab with vision on gives
            // ACCURATE_LOADING, and the hotel tab gives SEARCH_NO_RESULT.
            boolean currentlyEmpty = disabledVision == false &&
                    TextUtils.isEmpty(mQueryText) == false && fallbackToPlaceSearch == false &&
                    "place".equals(searchRequest.type());

            final String msg = currentlyEmpty ? "ACCURATE_LOADING" : "SEARCH_NO_RESULT";

            POIsOptionsHelper optionsHelper = mPOIsOptionsHelper;
            String cityId = optionsHelper == null ? null : optionsHelper.loadCityId();
            optionsHelper = mPOIsOptionsHelper;
            String countryId = optionsHelper == null ? null : optionsHelper.loadCountryId();

            // An empty, "0" or unparsable country id makes the single area use the city id
            // instead; for example country "" and city "812" give Area(Country("812")).
            int countryIdToInt;
            try {
                countryIdToInt = TextUtils.isEmpty(countryId) ? 0 : Integer.parseInt(countryId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                countryIdToInt = 0;
            }
            ArrayList<Area> areas = new ArrayList<>();
            areas.add(new Area(new Country(TextUtils.isEmpty(countryId) || countryIdToInt == 0 ? cityId : countryId)));

            boolean isListEmpty = mPoisAdapter.getPois().isEmpty();
            // The no-result message appears only when the page is null and the list is empty. An
            // empty but non-null page shows "NONE".
            boolean showNoResultMsg = isResultNull && isListEmpty;
            POIsAdapter poisAdapter = mPoisAdapter;
            poisAdapter.setCountries(areas);

            String finalEmptyMsg = showNoResultMsg ? msg : "NONE";
            poisAdapter.showMsg(finalEmptyMsg);
            // The floating button may show after every outcome except the plain no-result message.
            boolean showFloatingButton = !"SEARCH_NO_RESULT".equals(finalEmptyMsg);

            boolean refreshTabAfterFallbackSuggestion = false;
            if (showNoResultMsg) {
                // The no-result case either starts the accurate search at once, after dropping the
                // last cities, or redraws the list with the message and applies the search extras
                // for result code "4".
                if (currentlyEmpty && mPoiFloatingButton != null) {
                    mPOIsSearchV2ResultHelper.clearLastCities();
                    mPoiFloatingButton.performClick();
                    showFloatingButton = false;
                } else {
                    poisAdapter.notifyItemRangeChanged(0, poisAdapter.getItemCount());
                    if ("4".equals(resultCode)) {
                        mPOIsSearchV2ResultHelper.applySearchExtras(poiV2);
                    }
                }
            } else {
                // isClearAll marks the first page of a new search. The old rows go, products are
                // told to reset, an ad slot is inserted, and the extras may ask for the tab to be
                // reselected. Later pages only append.
                if (isClearAll) {
                    poisAdapter.notifyItemRangeRemoved(0, poisAdapter.getItemCount());
                    mPoisAdapter.getPois().clear();
                    if (mProductListExperiences != null) {
                        mProductListExperiences.notifyListener(false);
                    }
                    addAdItem(resultData);
                    isClearAll = false;
                    refreshTabAfterFallbackSuggestion = mPOIsSearchV2ResultHelper.applySearchExtras(poiV2);
                }
                mPoisAdapter.updatePois(resultData, dataNext);
            }

            if (mSnackBar != null && mSnackBar.isShown()) {
                mSnackBar.dismiss();
            }
            // The floating button is shown through a task posted 450 ms later, and only while it
            // is hidden, the fragment is attached and vision is enabled.
            if (!fallbackToPlaceSearch && showFloatingButton) {
                if (mPoiFloatingButton != null && mPoiFloatingButton.isShown() == false && getActivity() != null
                        && isInside() && AppParams.getInstance().isDisableVision() == false) {
                    Util.postDelayedOnMainThread(new PoisFragmentTask(this, 1), 450);
                }
            }

            // A fallback tab reselection starts a new search through tab 0. The camera and the
            // paging offset are left for that search.
            if (refreshTabAfterFallbackSuggestion) {
                mPOIsOptionsHelper.selectTab(0);
            } else {
                if (isResultNull == false && resultData != null
                        && resultData.isEmpty() == false && mGoogleMap != null) {
                    POIV2.SearchV2Extras searchV2Extras = poiV2.extras();
                    POIV2.Search search = searchV2Extras == null ? null : searchV2Extras.search();
                    com.talraria.core.bank.result.Location center = search == null ? null : search.center();

                    boolean isPoiBankEmptyButVisionHave = poiV2.isPoiBankEmptyButVisionHave();
                    POIV2.BBox bBox = search == null ? null : search.bbox();
                    // Without a search bbox, the result's own bbox is used when only the vision
                    // source returned places.
                    if (bBox == null && isPoiBankEmptyButVisionHave) {
                        bBox = poiV2.bBox();
                    }

                    // The camera follows only the first page of a normal search, or any
                    // vision-only result. Offset 0 with no load-more click moves it, offset 30
                    // does not.
                    boolean autoShiftCamera = (mIsClickLoadMoreOnce == false && mNextPageToken == INIT_NEXT_PAGE_TOKEN) || isPoiBankEmptyButVisionHave;

                    renderMapPois(mGoogleMap, center, bBox, resultData, autoShiftCamera);

                    if (mIsClickLoadMoreOnce == false) {
                        BottomSheetBehavior<LinearLayout> bottomSheet = mBottomSheet;

                        // The sheet is half-expanded unless the user is dragging it or has it
                        // fully open.
                        if (bottomSheet.getState() != BottomSheetBehavior.STATE_DRAGGING && bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            BottomSheetBehavior.BottomSheetCallback sheetCallback = mBottomSheetCallback;
                            bottomSheet.removeBottomSheetCallback(sheetCallback);
                            mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                            Util.postDelayedOnMainThread(new PoisFragmentTask(this, 3), 420);
                        }
                    }
                }
                // More data moves the offset one page on, for example 0 to 30. No more data sets
                // -1, which stops onReachedLast and requestPoiSearch.
                mNextPageToken = dataNext ? mNextPageToken + ONE_PAGE : -1;
            }
        }
        // The load-more marker covers one response only, so any result clears it.
        mIsClickLoadMoreOnce = false;
    }

    @Override
    public final String createMessage(String msg, String noResultMessage) {
        POIsSearchV2ResultHelper helper = mPOIsSearchV2ResultHelper;
        String area = helper == null ? "" : helper.getArea();

        boolean isNoResultMsg;
        String resultDesc = "";

        switch (msg) {
            case "SEARCH_NO_RESULT_RECOMMEND":
            case "ACCURATE_NO_RESULT":
            case "SEARCH_NO_RESULT_HOTEL":
            case "SEARCH_NO_RESULT":
                isNoResultMsg = true;
                break;
            default:
                isNoResultMsg = false;
        }

        if (isNoResultMsg) {
            if (TextUtils.isEmpty(mQueryText)) {
                resultDesc = getString(R.string._there_are_no_attractions_found_around_here);

            } else {
                resultDesc = String.format(noResultMessage, mQueryText, area);
            }
        }

        if (isNoResultMsg) {
            mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            setFloatingButtonVisible(false);
        }
        return resultDesc;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off for the user; the listener stays because code calls
        // onRefresh directly.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void onRefresh() {
        // Each refresh starts from scratch, at offset 0 with an empty list and map.
        resetSearchState();

        if (mIsAccurateSearch) {
            mPoiFloatingButton.performClick();
        } else {
            Util.postOnMainThread(this);
        }

        // The spinner is turned off here because run() and the result handlers show their own
        // loading state.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With permission granted, location is requested again. Without it, the search runs with
        // both the centre and the current position set to 0, 0.
        if (requestCode == AFR.ACTION_REQUEST_LOCATION) {
            if (GpsSettingsUtil.hasLocationPermission(getActivity())) {
                requestGpsLocation();
            } else {
                isClearAll = true;
                mNextPageToken = INIT_NEXT_PAGE_TOKEN;
                mLat = 0;
                mCurrentLat = 0;
                mLng = 0;
                mCurrentLng = 0;
                onRefresh();
            }
            mPoisAdapter.showMsg("SEARCH_LOADING");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.google.android.material.snackbar.Snackbar snackBar = mSnackBar;
        if (snackBar != null) {
            snackBar.dismiss(); // dispatchDismiss(DISMISS_EVENT_MANUAL)
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        FilterExplorePoiAddress.instance().setTurnOn(false);
        RequestApiExt.getInstance().removeFilter(4);

        ActivityMapLayers.getInstance().reset();
    }

    @Override
    public final void onDestroy() {
        ServicesSetting.getInstance().removeNotifyMe(this);

        super.onDestroy();
    }

    /**
     * The enabled flag is not used: the button is hidden when heat maps are disabled in AppParams
     * or the padding-city animation runs, and shown otherwise. Nothing happens before the heat-map
     * preference exists.
     */
    @Override
    public final void onNotifyEnabledChanged(boolean enabled) {
        if (isInside() == false) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (mHeatMapPref == null) {
            return;
        }
        boolean animating = activity != null && Util.isAnimatingPaddingCity(activity);
        mHeatMapPrefBtn.setVisibility(AppParams.getInstance().isDisableHeatMap() || animating ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onUpdateReady() {
        onNotifyEnabledChanged(true);
    }

    /**
     * Sends the search for the current offset with the saved city and country ids and bounds. It
     * returns early without an activity, when detached, or while a request is in flight.
     */
    @Override
    public final void run() {
        final FragmentActivity activity = getActivity();
        if (activity == null || isInside() == false || isRequesting) {
            return;
        }
        // Removes any other pending post of this runnable, so queued triggers do not send a second
        // request.
        mSwipeRefreshLayout.removeCallbacks(this);

        if (mSnackBar != null && mSnackBar.isShown() && mIsKeepSnackBar == false) {
            mSnackBar.dismiss();
        }

        POIsOptionsHelper helper = mPOIsOptionsHelper;
        String cityId = helper == null ? null : helper.loadCityId();
        helper = mPOIsOptionsHelper;
        String countryId = helper == null ? null : helper.loadCountryId();

        isRequesting = requestPoiSearch(activity, mLat, mLng, TextUtils.isEmpty(mQueryText) ? null : mQueryText, cityId, countryId, mSWLat, mSWLng, mNELat, mNELng);

        mIsPullRefresh = false;
        mIsKeepSnackBar = false;

        // The loading message is shown only for the first page of a new search that was sent with
        // a network; later pages keep the rows visible.
        String message = isClearAll && isRequesting && hasNetwork() ? "SEARCH_LOADING" : "NONE";
        POIsAdapter poisAdapter = mPoisAdapter;
        poisAdapter.setItemType(mPOIsOptionsHelper.getType());
        poisAdapter.showMsg(message);
    }

    @Override
    public final boolean isAtTop() {
        return true;
    }

    @Override
    public final synchronized void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        if ("NONE".equals(mPoisAdapter.getMsg())) {
            if (isRequesting == false && mNextPageToken >= 0 && mIsSuggest == false && mIsAccurateSearch == false) {
                swipeRefreshLayout.post(this);
            }
        }
    }

    /**
     * Puts the search back to its first page. Pending PoiBank requests for the activity are
     * cancelled, the list is emptied with the loading message, and the next result is marked as a
     * replacement through isClearAll. GoogleMap.clear also removes every marker, overlay and shape
     * on the map.
     */
    public final void resetSearchState() {
        PoiBank.instance().cancel(getActivity());
        isRequesting = false;
        if (mProductListExperiences != null) {
            mProductListExperiences.clear();
        }
        mNextPageToken = INIT_NEXT_PAGE_TOKEN;
        if (mPoisAdapter != null) {
            mPoisAdapter.notifyItemRangeRemoved(0, mPoisAdapter.getItemCount());
            mPoisAdapter.getPois().clear();
            mPoisAdapter.showMsg("SEARCH_LOADING");
        }
        setFloatingButtonVisible(false);
        mIsSuggest = false;
        isClearAll = true;
        mIsPullRefresh = true;
        if (mPoiWrapperMapRender != null) {
            mPoiWrapperMapRender.reset(false);
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
    }

    public final void setFloatingButtonVisible(boolean show) {
        if (mPoiFloatingButton != null) {
            mPoiFloatingButton.setShown(show);
        }
    }

    /**
     * loaded=false shows the spinner and the accurate-search block, true hides both; nothing
     * happens once the view is gone.
     */
    public final void setLoadingState(boolean loaded) {
        if (isInside()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(!loaded);
                mAccurateSearchBlock.setVisibility(loaded ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Half-expands first when asked, so the new results open in the half sheet.
     */
    public final void refreshWithSheet(boolean halfExpand) {
        if (halfExpand && mBottomSheet != null) {
            mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
        onRefresh();
    }

    /**
     * Returns false without an activity. Otherwise it starts the settings check with request code
     * ACTION_REQUEST_LOCATION and fully expands the sheet.
     */
    public final boolean requestGpsLocation() {
        GpsSettingsUtil gpsSettingsUtil = new GpsSettingsUtil();
        FragmentActivity activity = getActivity();
        boolean locationServiceOpened = activity != null;
        if (locationServiceOpened) {
            gpsSettingsUtil.setCallback(new PoisFragmentCallbacks(this, activity));
            locationServiceOpened = gpsSettingsUtil.checkGpsSettings(activity, AFR.ACTION_REQUEST_LOCATION);
            if (mBottomSheet != null) {
                // The sheet is fully expanded whatever the settings check returned.
                mBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        return locationServiceOpened;
    }

    /**
     * The current last POI and hotel options travel to the detail screen. After an accurate search
     * the intent is marked so the detail uses that data directly.
     */
    public final Intent createDetailIntent(Activity activity, Data data, POIsHotelOpts hotelOpts) {
        boolean isAccurateSearch = mIsAccurateSearch;
        Intent intent = POIInTripRequest.compoundSpotDetailIntent(activity, data).putExtra("_LAST_POI", mLastPOI)
                .putExtra("_HOTEL_DATA", hotelOpts);
        return isAccurateSearch ? intent.putExtra("_IS_ACCURATE_DATA_DIRECTLY", true) : intent;
    }

    /**
     * Three kinds of row. socialType 8 runs its action intent, if any. Data source "5" comes from
     * the accurate search: Poi3G fetches details when useVision is not 1, one lookup at a time
     * with the spinner shown, and with useVision 1 Vision pushes the data and the spinner follows
     * isRequesting. Every other row opens the detail screen.
     */
    public final void onPoiClicked(Data data) {
        FragmentActivity activity = getActivity();
        int useVision = AppParams.getInstance().getUseVision();
        int socialType = data.socialType();
        Intent intent = null;
        if (socialType == 8) {
            DiscoverSuggestionsResult.Extra extra = data.action();
            if (extra != null) {
                intent = extra.click(getActivity());
            }
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            if ("5".equals(data.dataSource())) {
                if (useVision != 1) {
                    mBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    if (!mIsClickAccuracyDetailOnce) {
                        boolean searchDetail = Poi3G.instance().searchDetail(data, new PoisDetailCallback(this, activity));
                        setLoadingState(!searchDetail);
                        mIsClickAccuracyDetailOnce = searchDetail;
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(isRequesting = Vision.instance()
                            .pushData(getActivity(), data, new PoisPutCallback(this, data, activity)));
                }
            } else {
                POIsOptionsHelper optionsHelper = mPOIsOptionsHelper;
                POIsHotelOpts hotelOpts = optionsHelper == null ? null : optionsHelper.getHotelOpts();
                int sequenceIndex = data.sequenceIndex();
                boolean posted;
                // Only useVision 0 posts the row's search data to Poi3G first.
                if (useVision == 0) {
                    JsonObject searchData = data.searchData();
                    posted = Poi3G.instance().post3GPoi(getActivity(), searchData, null);
                } else {
                    posted = false;
                }
                Intent detailIntent = createDetailIntent(activity, data, hotelOpts);
                // The sequence extras are added unless the post succeeded and the index is
                // positive. With useVision 1, posted is false, so they are always added.
                startActivity(!posted || sequenceIndex <= 0
                        ? detailIntent.putExtra("_SELECTED_SEQUENCE", sequenceIndex)
                        .putExtra("_SELECTED_SEQUENCE_SID", mPOIsSearchV2ResultHelper.getSid()) : detailIntent);
            }
        }
    }

    /**
     * Draws result pins and may move the camera. It needs an attached view, a map and the main
     * renderer. It stops the spinner before those map checks, so the spinner stops even while the
     * map is not ready.
     */
    public final void renderMapPois(GoogleMap googleMap, com.talraria.core.bank.result.Location mapLocation, POIV2.BBox bboxForInitialView, List<Data> datas, boolean autoShiftCamera) {
        if (isInside() == false) {
            return;
        }
        if (mSwipeRefreshLayout == null) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        List<LatLng> pins = new ArrayList<>();
        if (googleMap == null || mPoiWrapperMapRender == null) {
            return;
        }
        // The trip mode is read from the entry-point preference: only "FROM_MY_TRIP_ADD_BUTTON"
        // makes the trip renderer redraw its places on a new thread.
        boolean addPoiInTrip = "FROM_MY_TRIP_ADD_BUTTON".equals(ResourceStringBinder
                .bind(AppParams.getInstance(), new StringBuilder(), ":entryPoint", 0)
                .getString("EntryOfPutTrip", "NONE"));

        List<POIInTripRequest> poisInTrip = null;
        if (addPoiInTrip) {
            poisInTrip = PoiInTripRequestMgr.getInstance().getPoiInTripRequests();
            if (mTripPoiWrapperMapRender != null) {
                mTripPoiWrapperMapRender.reset(false);
            }
            if (mTripPoiWrapperMapRender != null && poisInTrip != null && poisInTrip.isEmpty() == false) {
                Util.postOnNewThread("", new PoiMapTask(0, poisInTrip, mTripPoiWrapperMapRender));
            }
        }
        // POIs already in the trip are drawn by the trip render, drop them from the search results
        if (poisInTrip != null && poisInTrip.isEmpty() == false && datas != null && datas.isEmpty() == false) {
            final int size = poisInTrip.size();
            Data data;
            for (int i = 0; i < size; i++) {
                POIInTripRequest poiInTripRequest = poisInTrip.get(i);
                data = null;
                for (Data dataTmp : datas) {
                    GeoPoint geoPoint = poiInTripRequest == null ? null : poiInTripRequest.location();
                    com.talraria.core.bank.result.Location location = dataTmp.location();

                    // Coordinates are compared in float precision, so two doubles that differ
                    // beyond float precision still count as the same place. Removing the match
                    // changes the list the caller passed in.
                    if (geoPoint != null && location != null && geoPoint.getLat() == (float) location.lat() && geoPoint.getLng() == (float) location.lng()) {
                        data = dataTmp;
                        break;
                    }
                }
                if (data != null) {
                    datas.remove(data);
                }
            }
        }
        if (datas == null) {
            datas = new ArrayList<>();
        }

        boolean visibleLatLng = false;
        final int size = datas.size();

        for (int i = 0; i < size; i++) {
            Data data = datas.get(i);
            LatLng latLng = data.latLng();
            if (latLng != null) {
                pins.add(latLng);

                // Create Marker
                if (visibleLatLng == false && mCurrentLatLngBounds != null) {
                    visibleLatLng = mCurrentLatLngBounds.contains(latLng);
                }
                // Every row with coordinates becomes a pin, so visibleLatLng ends true as soon as
                // any row has a location; rows without coordinates add nothing.
                mPoiWrapperMapRender.addItem(new PoiDataWrapper(data.pinColorOnPoiExplorer(), data));
                visibleLatLng = true;
            }
        }

        // Reclustered once after all items are added, not for each pin.
        mPoiWrapperMapRender.recluster();
        CameraUpdate cameraUpdate = null;
        if (visibleLatLng && mIsGoogleMapMoving == false) {
            if (autoShiftCamera) {
                // With a bbox, the camera first fits the box into the measured map panel with 15%
                // padding. Display metrics minus a 56 dp bar stand in while the panel is
                // unmeasured. It then recentres on the box centre, shifted for the sheet.
                if (bboxForInitialView != null) {
                    LatLng ne = bboxForInitialView.ne();
                    LatLng sw = bboxForInitialView.sw();
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(ne)
                            .include(sw)
                            .build();
                    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;

                    int height = displayMetrics.heightPixels - (int) Util.dpToPx(56);
                    int w = mMapPanel.getMeasuredWidth();
                    width = w > 0 ? w : width;
                    int h = mMapPanel.getMeasuredHeight();
                    height = h > 0 ? h : height;
                    int padding = (int) (MAP_PADDING_RATIO * Math.max(width, height));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));

                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(offsetLatLngForSheet(bounds.getCenter(), true)));

                } else if (mapLocation != null) {
                    LatLng location = mapLocation.toLatLng();
                    // Without a bbox the camera goes to the given centre, shifted for the sheet,
                    // at the current zoom capped at 12. Zoom 15 becomes 12, zoom 9 stays 9.
                    float zoomLevel = Math.min(_DEFAULT_ZOOM, mGoogleMap.getCameraPosition().zoom);
                    location = offsetLatLngForSheet(location, true);
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoomLevel);
                }
            }
            if (cameraUpdate != null) {
                googleMap.moveCamera(cameraUpdate);
            }
        }

    }

    public final com.google.android.material.snackbar.Snackbar makeSnackBar(int msgResId) {
        FragmentActivity activity = getActivity();
        // An activity that provides snackbars shows its own; otherwise a short snackbar is
        // attached to the list.
        return activity instanceof SnackBarProvider ? ((SnackBarProvider) activity).showSnackBar(msgResId, -1)
                : com.google.android.material.snackbar.Snackbar.make(mRecyclerView, msgResId, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);
    }

    /**
     * Sends one search page and returns true when PoiBank accepted it. A negative offset sends
     * nothing and returns false. The return value also drives the floating button, which is shown
     * whenever no request went out.
     */
    public final boolean requestPoiSearch(FragmentActivity fragmentActivity, double lat, double lng, String query, String cityId, String countryId, String swLat, String swLng, String neLat, String neLng) {
        int nextPageToken = mNextPageToken;
        boolean request = nextPageToken >= INIT_NEXT_PAGE_TOKEN;
        if (request) {
            if (nextPageToken == INIT_NEXT_PAGE_TOKEN) {
                mPOIsSearchV2ResultHelper.animateSuggestionVisibility(false);
            }

            POIsOptionsHelper helper = mPOIsOptionsHelper;
            String type = helper == null ? "place" : helper.getType();
            // A search-this-area click never requests the city overview; it searches places in the
            // box instead.
            if (mIsClickLoadMoreOnce && "overview".equals(type)) {
                type = "place";
            }

            Class resultClass;
            String api;

            PoiBank.SearchRequest baseRequest;

            if (!type.equals("overview")) {
                // A location-only search also asks the product list for related items around the
                // centre.
                if (TextUtils.isEmpty(query)) {
                    if (mProductListExperiences != null) {
                        mProductListExperiences.requestRelated(fragmentActivity, lat, lng);
                    }
                }
                POIsOptionsHelper optionsHelper = mPOIsOptionsHelper;
                POIsHotelOpts hotelOpts = optionsHelper == null ? null : optionsHelper.getHotelOpts();
                AutoCompleteV2 autoCompleteV2 = mPOIsSearchV2ResultHelper.getAutocompleteV2Item();
                optionsHelper = mPOIsOptionsHelper;
                // The query is ignored while the search input is hidden. hasInput is true unless
                // the selected tab's tag says its input is not shown.
                boolean ignoreQuery = optionsHelper != null && optionsHelper.isSearchInputShown() == false;

                TabLayout optionsTabHost = (TabLayout) fragmentActivity.findViewById(R.id.optionsTabHost);
                com.google.android.material.tabs.TabLayout.Tab tab = optionsTabHost == null ? null : optionsTabHost.getTabAt(optionsTabHost.getSelectedTabPosition());
                POIV2.Tabs tabView = tab == null ? null : (POIV2.Tabs) tab.getTag();
                boolean hasInput = tabView == null || tabView.isShowInput();

                baseRequest = ("hotel".equals(type) ?
                        new SearchHotelRequest(autoCompleteV2, hotelOpts) : new SearchV2Request(autoCompleteV2))
                        .setIgnoreQ(ignoreQuery)
                        .setHasInput(hasInput)
                        .setSid(mPOIsSearchV2ResultHelper.getSid())
                        .setHasCity(mHasCity)
                        .setType(type)
                        .setMode(mCurrentMode)
                        .setQ(query)
                        .setLoadMore(mHasBoundingBox)
                        .setSWLat(swLat)
                        .setSWLng(swLng)
                        .setNELat(neLat)
                        .setNELng(neLng)
                        .setLat(lat)
                        .setLng(lng)
                        .setOffset(mNextPageToken)
                        .setLimit(30)
                        .setCityId("0".equals(cityId) || TextUtils.isEmpty(cityId) ? null : cityId)
                        .setCountryId("0".equals(countryId) || TextUtils.isEmpty(countryId) ? null : countryId);
                api = "v2/search";
                resultClass = POIV2.class;
            } else {
                // The overview uses a per-city endpoint with the saved city id and has no request
                // body.
                api = String.format("cities/%1$s/overview", mPOIsOptionsHelper.loadCityId());
                resultClass = POIGuide.class;
                baseRequest = null;
            }

            GoogleMap googleMap = mGoogleMap;
            CameraPosition cameraPosition = googleMap == null ? null : googleMap.getCameraPosition();
            LatLng center = cameraPosition == null ? null : cameraPosition.target;
            // A location shared with the text replaces the camera target and makes the fusion
            // request go to vision directly; without a map the zoom defaults to 8.
            LatLng shared = null;
            Intent intent = fragmentActivity.getIntent();

            if (intent != null) {
                shared = (LatLng) intent.getParcelableExtra("_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER_LOCATION");
            }

            if (shared != null) {
                center = shared;
            }

            // Get Fusion Request
            FusionPoiRequestMgr.RequestBuilder requestBuilder = new FusionPoiRequestMgr.RequestBuilder(api, baseRequest, resultClass, query);
            requestBuilder.setType(type);

            requestBuilder.setLocation(center);
            requestBuilder.setZoomLevel(cameraPosition == null ? 8 : cameraPosition.zoom);
            requestBuilder.setVisionDirectly(shared != null);

            FusionPoiRequestMgr requestMgr = FusionPoiRequestMgr.getInstance();
            int pageToken = mNextPageToken;
            FusionPoiVisionCallback visionCallback = new FusionPoiVisionCallback(requestMgr, fragmentActivity, requestBuilder, this);
            // The vision callback is handed to the query callback, so both share the same builder
            // and the page offset taken at send time.
            FusionPoiQueryCallback queryCallback = new FusionPoiQueryCallback(requestMgr, requestBuilder, pageToken, visionCallback, this);

            String url = requestBuilder.getApi();
            Object requestBody = requestBuilder.getRequest();
            Class requestResultClass = requestBuilder.getResultClass();
            boolean emptyUrl = TextUtils.isEmpty(url);
            request = !emptyUrl;
            if (!emptyUrl) {
                PoiBank.Builder builder = new PoiBank.Builder<>().setContext(fragmentActivity).setRequest(requestBody)
                        .setUrl(url).setClass(requestResultClass).setPoiBankQueryCallback(queryCallback);
                request = PoiBank.instance().request(builder);
            }

            if (intent != null) {
                // The shared location is consumed after the first request, so later pages use the
                // camera target.
                intent.removeExtra("_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER_LOCATION");
            }
        }
        mCurrentMode = "1";
        setFloatingButtonVisible(!request);
        return request;
    }

    /**
     * The heat map is drawn when heat maps are enabled in AppParams, a map exists, and the
     * preference is missing or enabled. The render is created on first use and follows the camera.
     * A GET to poi/heatmap is sent with no retry and a 3-second limit, restricted to the
     * preference dates when one exists. Returns whether that request was accepted.
     */
    public final boolean updateHeatMap(GoogleMap map, boolean reset) {
        boolean enabled;
        if (!AppParams.getInstance().isDisableHeatMap() && map != null) {
            enabled = mHeatMapPref == null || mHeatMapPref.isEnabled();
        } else {
            enabled = false;
        }
        if (enabled) {
            PoisHeatMapRender render = mPoisHeatMapRender;
            if (render == null) {
                render = new PoisHeatMapRender(map);
            }
            mPoisHeatMapRender = render;
            render.onCameraChanged(map.getCameraPosition());
            if (reset) {
                mPoisHeatMapRender.reset();
            }
            HeatMapRequest request = new HeatMapRequest(map);
            if (mHeatMapPref != null) {
                request = request.setDateStart(mHeatMapPref.getStartDateUtc()).setDateEnd(mHeatMapPref.getEndDateUtc());
            }
            PoiBank.Builder builder = new PoiBank.Builder<>().setContext(getActivity())
                    .setClass(HeatMapRequest.HeatMapResult.class).setDomain(PoiBank.Domain.HEAT_MAP)
                    .setUrl("poi/heatmap").setMethod(HttpRequest.Method.GET).setRequest(request).setRetryTimes(0)
                    .setSeconds(3.0F).setPoiBankQueryCallback(new PoisHeatMapCallback(this));
            enabled = PoiBank.instance().request(builder);
        }
        return enabled;
    }

    @Override
    public final void onCameraIdle() {
        if (isInside() == false || mGoogleMap == null || mLoadingMore == null) {
            return;
        }
        updateVisibleBounds();
        // After the my-location button, the city, country and saved position are dropped and a new
        // search runs at the new centre without moving the sheet. Typed text keeps it bounded to
        // the box.
        if (mIsClickedMyLocationButton) {
            if (mPOIsSearchV2ResultHelper != null) {
                mPOIsSearchV2ResultHelper.animateSuggestionVisibility(false);
            }

            if (mPOIsOptionsHelper != null) {
                mPOIsOptionsHelper.saveCityId(null);
                mPOIsOptionsHelper.saveCountryId(null);
                mPOIsOptionsHelper.saveLatLng(null);
            }
            mHasBoundingBox = !TextUtils.isEmpty(mQueryText = mSearchPlace.getText().toString());
            mLoadingMore.setShown(false);
            setFloatingButtonVisible(false);
            mIsAccurateSearch = false;
            refreshWithSheet(false);
        } else if (mIsGoogleMapMoving && (mPOIsOptionsHelper != null && mLoadingMore.isShown() == false)) {
            if (isRequesting == false) {
                mHasBoundingBox = true;
                mLoadingMore.setShown(true);
            }
        }
        updateHeatMap(mGoogleMap, false);

        // Hands the map and main renderer to the shared activity layers and reloads them after
        // every idle camera.
        ActivityMapLayers activityMapLayers = ActivityMapLayers.getInstance();
        activityMapLayers.setGoogleMap(mGoogleMap);
        activityMapLayers.setMainRender(mPoiWrapperMapRender);
        activityMapLayers.loadActivities(getActivity());

        // Both flags cover a single camera movement and are cleared after each idle.
        mIsGoogleMapMoving = false;
        mIsClickedMyLocationButton = false;
    }

    /**
     * Converts two screen points to map coordinates: the top-right corner of the map panel becomes
     * NE, and the top-left of the list panel, the sheet's top edge, becomes SW. The box is
     * therefore the map area not covered by the sheet. Its centre becomes mLat/mLng.
     */
    public final void updateVisibleBounds() {
        if (mGoogleMap != null) {
            Projection projection = mGoogleMap.getProjection();

            VisibleRegion visibleRegion = projection.getVisibleRegion();

            int posX[] = new int[2];
            int posY[] = new int[2];
            mMapPanel.getLocationOnScreen(posX);
            mPoisListPanel.getLocationOnScreen(posY);

            LatLngBounds latLngBounds = visibleRegion.latLngBounds;
            Objects.toString(latLngBounds.northeast);
            Objects.toString(latLngBounds.southwest);

            // Bounds between the top right of the map panel and the top left of the list panel
            int width = mMapPanel.getMeasuredWidth();
            Point ne = new Point(posX[0] + width, posX[1]);
            Point sw = new Point(posY[0], posY[1]);
            LatLng neLatLng = projection.fromScreenLocation(ne);
            LatLng swLatLng = projection.fromScreenLocation(sw);
            mNELat = String.valueOf(neLatLng.latitude);
            mNELng = String.valueOf(neLatLng.longitude);
            mSWLat = String.valueOf(swLatLng.latitude);
            mSWLng = String.valueOf(swLatLng.longitude);
            latLngBounds = LatLngBounds.builder().include(neLatLng).include(swLatLng).build();
            mCurrentLatLngBounds = latLngBounds;
            LatLng ct = latLngBounds.getCenter();
            mLat = ct.latitude;
            mLng = ct.longitude;
        }
    }

    /**
     * Adds padding around each row. Top and bottom are halved because each neighbour adds its
     * half: with top and bottom of 16, each row gets 8 above and 8 below, so neighbouring rows sit
     * 16 apart.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private int paddingTop;
        private int paddingBottom;
        private int paddingRight;
        private int paddingLeft;

        public DividerItemDecoration(int left, int top, int right, int bottom) {
            paddingTop = top;
            paddingBottom = bottom;
            paddingRight = right;
            paddingLeft = left;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top += paddingTop / 2;
            outRect.bottom += paddingBottom / 2;
            outRect.left += paddingLeft;
            outRect.right += paddingRight;
        }
    }

    /**
     * Saves the current search as JSON in the search preferences for the next start. Overview
     * searches and the padding-city animation are not saved. The centre is saved after the sheet
     * offset is applied. org.json drops keys whose value is null, so a missing query or
     * autocomplete restores as absent.
     */
    public final void saveSnapShot(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        if (mPOIsOptionsHelper == null || "overview".equals(mPOIsOptionsHelper.getType())) {
            return;
        }
        // Cancel when animating
        if (mIsAnimatingPaddingCity) {
            return;
        }
        SharedPreferences preferences = AppParams.getInstance().getSearchV2Prefs();

        JSONObject jsonObject = new JSONObject();

        try {
            AutoCompleteV2 autocomplete = mPOIsSearchV2ResultHelper == null ? null : mPOIsSearchV2ResultHelper.getAutocompleteV2Item();

            LatLng center = offsetLatLngForSheet(new LatLng(mLat, mLng), true);
            boolean isAutocompleteEmpty = autocomplete == null;

            jsonObject.put("hasCity", mHasCity)
                    .put("hasBounding", mHasBoundingBox)
                    .put("hasName", mQueryText)
                    .put("city_id", mPOIsOptionsHelper == null ? null : mPOIsOptionsHelper.loadCityId())
                    .put("country_id", mPOIsOptionsHelper == null ? null : mPOIsOptionsHelper.loadCountryId())

                    .put("lat", center.latitude)
                    .put("lng", center.longitude)

                    .put("swlat", mSWLat)
                    .put("swlng", mSWLng)
                    .put("nelat", mNELat)
                    .put("nelng", mNELng)

                    .put("type", mPOIsOptionsHelper.getType())
                    .put("autocompleteItem", isAutocompleteEmpty ? null : Result.GSON.toJson(autocomplete))
                    .put("lastQuery", isAutocompleteEmpty ? null : mPOIsSearchV2ResultHelper.getLastSearchQuery());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString("snapShotCache", jsonObject.toString()).apply();
    }

    /**
     * On a sheet state change, animates the camera over 320 ms to the visible centre shifted for
     * the new sheet state. Nothing happens before the map exists.
     */
    public static void animateCameraToPanel(POIsFragment fragment) {
        final int state = fragment.mBottomSheet.getState();
        if (fragment.mMapPanel != null && fragment.mPoisListPanel != null) {
            GoogleMap googleMap = fragment.mGoogleMap;
            if (googleMap != null && fragment.mLastState != state) {
                // Recover map camera center
                LatLng visibleCenter = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();

                LatLng newCenter = fragment.offsetLatLngForSheet(visibleCenter, false);

                fragment.mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(newCenter), 320, null);
            }
        }
    }

    /**
     * Inserts one ad placeholder with layout type 4, only when an ad is configured for
     * "placeExplore". The slot is index 3, or the end of a shorter list: 2 rows put it at index 2,
     * 10 rows at index 3.
     */
    public static void addAdItem(List<Data> datas) {
        Ads.AdsItem adsItem = AppParams.getInstance().getAdsItem("placeExplore");
        if (datas != null && adsItem != null) {
            datas.add(Math.min(datas.size(), 3), new Data().setLayoutType(4));
        }
    }

    /**
     * Compute center offset due to BottomSheet
     */
    public final LatLng offsetLatLngForSheet(LatLng latLng, boolean recover) {
        // A fully expanded sheet leaves the point unchanged.
        int state = mBottomSheet.getState();

        if (state != BottomSheetBehavior.STATE_EXPANDED) {
            // The shift goes down on screen when the sheet is half-expanded or recover is set, and
            // up otherwise.
            boolean shiftDown = state == BottomSheetBehavior.STATE_HALF_EXPANDED || recover;
            int panelSize = Math.max(mMapPanel.getMeasuredWidth(), mMapPanel.getMeasuredHeight());
            float offsetSheet = MAP_PADDING_RATIO * panelSize;

            // Worked example: panel 1080x1920 gives 288 px padding; a 2000 px list at ratio 0.5 is
            // 1000, minus a 300 px peek is 700, minus 288 is 412, plus a 72 px status bar is 484,
            // halved is 242 px.
            double sheetH = Math.ceil(mPoisListPanel.getMeasuredHeight() * mBottomSheet.getHalfExpandedRatio());
            sheetH -= mBottomSheet.getPeekHeight();
            offsetSheet = (float) sheetH - offsetSheet;
            offsetSheet += (Util.getStatusBarHeight(AppParams.getInstance()) * 1.0f);

            // max(0.001, 2) is just 2, so the offset is always halved.
            final float factor = Math.max(0.001f, 2f);
            offsetSheet /= factor;

            if (mGoogleMap != null) {
                Projection projection = mGoogleMap.getProjection();
                // The shift is made in screen pixels through the projection and turned back into a
                // LatLng; without a map the point comes back unchanged.
                Point screenPosition = projection.toScreenLocation(latLng);
                screenPosition.y += offsetSheet * ((shiftDown ? 1 : -1));
                latLng = projection.fromScreenLocation(screenPosition);
            }
        }
        return latLng;
    }

    public static void restoreBottomSheetCallback(POIsFragment fragment) {
        fragment.mBottomSheet.addBottomSheetCallback(fragment.mBottomSheetCallback);
    }

    /**
     * The peek height is the tabs plus the search panel plus the suggestion row when visible. The
     * map panel gets the rest of the refresh layout. With tabs 120, panel 150, a visible 90 px
     * suggestion and a 1800 px layout, the peek is 360, the map 1440, and the layer button sits at
     * 3*_T4 + 720 + 360.
     */
    public static void adjustPeekHeight(POIsFragment fragment) {
        if (fragment.getActivity() != null && fragment.isInside()) {
            View searchQueryPanel = fragment.$(R.id.searchQueryPanel);
            View optionsTabHost = fragment.$(R.id.optionsTabHost);
            View suggestionOfSearch = fragment.$(R.id.suggestionOfSearch);
            if (fragment.mMapPanel != null && fragment.mBottomSheet != null && searchQueryPanel != null) {
                int suggestionHeight = suggestionOfSearch.getVisibility() == View.VISIBLE ? suggestionOfSearch.getMeasuredHeight() : 0;
                int searchPanelHeight = searchQueryPanel.getMeasuredHeight();
                float peekHeight = optionsTabHost.getMeasuredHeight() + searchPanelHeight + 0.0F + suggestionHeight;
                fragment.mBottomSheet.setPeekHeight((int) peekHeight, false);
                int refreshLayoutHeight = fragment.mSwipeRefreshLayout.getMeasuredHeight();
                int mapHeight = fragment.mMapPanel.getLayoutParams().height = (int) (refreshLayoutHeight - (peekHeight - 0.0F));
                fragment.mHeatMapPrefBtn.setY(fragment._T4 * 3.0F + ((mapHeight >> 1) + peekHeight));
            }
        }
    }

    /**
     * These static accessors let code outside the class that holds a fragment reference read and
     * change its private state.
     */
    public static HeatMapPref getHeatMapPref(POIsFragment fragment) {
        return fragment.mHeatMapPref;
    }

    public static boolean isAccurateSearch(POIsFragment fragment) {
        return fragment.mIsAccurateSearch;
    }

    public static boolean isAnimatingPaddingCity(POIsFragment fragment) {
        return fragment.mIsAnimatingPaddingCity;
    }

    public static int getLastState(POIsFragment fragment) {
        return fragment.mLastState;
    }

    public static POIsAdapter getPoisAdapter(POIsFragment fragment) {
        return fragment.mPoisAdapter;
    }

    public static void clearAccuracyDetailClick(POIsFragment fragment) {
        fragment.mIsClickAccuracyDetailOnce = false;
    }

    public static void clearRequesting(POIsFragment fragment) {
        fragment.isRequesting = false;
    }

    public static void setLastState(POIsFragment fragment, int i) {
        fragment.mLastState = i;
    }

    /**
     * Clears the in-flight flag. For a new search it refreshes with the sheet half-expanded;
     * otherwise it posts run() for the next page.
     */
    public static void postRefresh(POIsFragment poisFragment) {
        SwipeRefreshLayout swipeRefreshLayout = poisFragment.mSwipeRefreshLayout;

        poisFragment.isRequesting = false;
        if (poisFragment.isClearAll) {
            poisFragment.refreshWithSheet(true);
        } else {
            swipeRefreshLayout.post(poisFragment);
        }
    }

    /**
     * Opens a collapsed sheet to half height; other states are left as they are.
     */
    public static void halfExpandIfCollapsed(POIsFragment poisFragment) {
        BottomSheetBehavior<LinearLayout> b = poisFragment.mBottomSheet;

        if (b.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            b.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }

    /** Reselecting the current option brings a fully expanded list back down to its peek. */
    public static void collapseBottomSheetIfExpanded(POIsFragment poisFragment) {
        BottomSheetBehavior<LinearLayout> b = poisFragment.mBottomSheet;

        if (b != null && b.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            b.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Only user gestures count: the move marks the map as moving, drops the city context so the
     * next search is area-based, and locks the heat-map render. Programmatic camera moves change
     * nothing.
     */
    public static void onCameraMoveStarted(POIsFragment poisFragment, int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            poisFragment.mIsGoogleMapMoving = true;
            poisFragment.mHasCity = false;

            POIsOptionsHelper optionsHelper = poisFragment.mPOIsOptionsHelper;
            if (optionsHelper != null) {
                optionsHelper.saveCityId(null);
                optionsHelper.saveCountryId(null);
            }

            PoisHeatMapRender render = poisFragment.mPoisHeatMapRender;
            if (render != null) {
                render.mIsLocked = true;
            }
        }
    }

    /**
     * A fix becomes both the search centre and the current position, or 0, 0 when the location is
     * null. The search restarts from offset 0 with the sheet half-expanded, and the camera jumps
     * there at zoom 12.
     */
    public static void onLocationReceived(POIsFragment poisFragment, FragmentActivity fragmentActivity, Location location) {
        if (poisFragment.isInside() == false || poisFragment.mSwipeRefreshLayout == null) {
            return;
        }
        Util.enableMyLocation(fragmentActivity, poisFragment.mGoogleMap);

        poisFragment.isClearAll = true;
        poisFragment.mNextPageToken = INIT_NEXT_PAGE_TOKEN;

        double lat = location == null ? 0 : location.getLatitude();

        poisFragment.mLat = poisFragment.mCurrentLat = lat;

        double lng = location == null ? 0 : location.getLongitude();

        poisFragment.mLng = poisFragment.mCurrentLng = lng;

        if (poisFragment.mBottomSheet != null) {
            poisFragment.mBottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }

        poisFragment.onRefresh();

        if (poisFragment.mGoogleMap != null) {
            poisFragment.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(poisFragment.mCurrentLat, poisFragment.mCurrentLng), _DEFAULT_ZOOM));
        }
    }

    /**
     * A type change ends any accurate search, restores the generic hint and hides
     * search-this-area. The divider is removed first so it is never added twice: it comes back for
     * every type except overview, which hides the floating button.
     */
    public static void onSearchTypeChanged(POIsFragment fragment, String type) {
        fragment.mIsAccurateSearch = false;

        if (fragment.isInside() && fragment.mRecyclerView != null) {
            if (fragment.mSearchPlace != null) {
                fragment.mSearchPlace.setHint(R.string.hint_query_place);
            }

            fragment.mLoadingMore.setShown(false);
            fragment.mHasCity = true;

            fragment.mRecyclerView.removeItemDecoration(fragment.mDivideLine);
            if (!type.equals("overview")) {
                fragment.mRecyclerView.addItemDecoration(fragment.mDivideLine);
            } else {
                fragment.setFloatingButtonVisible(false);
            }
            fragment.onRefresh();
        }
    }

    /**
     * Appends accurate product results with layout type 2, which onGetPoi keeps, plus an ad slot.
     * The camera goes to the centre of the box around the located items. A null list shows the
     * accurate no-result message, an empty one shows no pins.
     */
    public static void onProductsLoaded(POIsFragment fragment, FragmentActivity fragmentActivity, List<Data> datas) {
        if (fragmentActivity.isFinishing() == false && fragment.isInside()) {
            fragment.mPoisAdapter.showMsg(datas == null ? "ACCURATE_NO_RESULT" : "NONE");

            if (datas != null) {
                List<Data> currentDatas = fragment.mPoisAdapter.getPois();

                for ( Data data : datas ) {
                    data.setLayoutType(2);
                }

                currentDatas.addAll(datas);
                addAdItem(currentDatas);

                com.talraria.core.bank.result.Location location = null;
                if (datas.isEmpty() == false) {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    boolean hasLocation = false;

                    for (int i = 0; i < datas.size(); i++) {
                        com.talraria.core.bank.result.Location dataLocation = datas.get(i).location();
                        if (dataLocation != null) {
                            builder.include(new LatLng(dataLocation.lat(), dataLocation.lng()));
                            hasLocation = true;
                        }
                    }
                    if (hasLocation) {
                        location = new com.talraria.core.bank.result.Location(builder.build().getCenter());
                    }
                }
                fragment.renderMapPois(fragment.mGoogleMap, location, null, datas, true);

                fragment.mPoisAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as onProductsLoaded but the rows keep their layout types. A null bbox makes
     * renderMapPois centre on the computed middle.
     */
    public static void onSearchResultLoaded(POIsFragment fragment, FragmentActivity fragmentActivity, List<Data> datas) {
        if (fragment.isInside()) {
            if (fragmentActivity.isFinishing()) {
                return;
            }
            fragment.mPoisAdapter.showMsg(datas == null ? "ACCURATE_NO_RESULT" : "NONE");

            if (datas != null) {
                List<Data> currentDatas = fragment.mPoisAdapter.getPois();

                currentDatas.addAll(datas);
                addAdItem(currentDatas);

                com.talraria.core.bank.result.Location location = null;
                if (datas.isEmpty() == false) {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    boolean hasLocation = false;

                    for (int i = 0; i < datas.size(); i++) {
                        com.talraria.core.bank.result.Location dataLocation = datas.get(i).location();
                        if (dataLocation != null) {
                            builder.include(new LatLng(dataLocation.lat(), dataLocation.lng()));
                            hasLocation = true;
                        }
                    }
                    if (hasLocation) {
                        location = new com.talraria.core.bank.result.Location(builder.build().getCenter());
                    }
                }
                POIV2.BBox bBox = null;
                fragment.renderMapPois(fragment.mGoogleMap, location, bBox, datas, true);

                fragment.mPoisAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The floating button shows only for the place type with non-empty search text.
     */
    public static void updateFloatingButtonVisibility(POIsFragment fragment) {
        boolean isVisible = fragment.mPOIsOptionsHelper != null &&
                "place".equals(fragment.mPOIsOptionsHelper.getType())
                && fragment.mSearchPlace != null && TextUtils.isEmpty(fragment.mSearchPlace.getText()) == false;

        fragment.setFloatingButtonVisible(isVisible);
    }

    /**
     * Only in the place type, and only when the first row is not already type 5, so repeated calls
     * do not stack copies at the top.
     */
    public static void addPoiToTop(POIsFragment poisFragment, boolean scrollTop, Data data) {
        if ("place".equals(poisFragment.mPOIsOptionsHelper.getType())
                && poisFragment.isInside() && poisFragment.mRecyclerView != null) {
            POIsAdapter poisAdapter = poisFragment.mPoisAdapter;
            List<Data> datas = poisAdapter == null ? null : poisAdapter.getPois();
            if (datas != null && (datas.isEmpty() || datas.get(0).type() != 5)) {
                datas.add(0, data);
                poisFragment.mPoisAdapter.notifyItemRangeInserted(0, 1);
                if (scrollTop) {
                    poisFragment.mRecyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    /**
     * Leaves accurate mode so onRefresh goes back to a normal search, and refreshes with the sheet
     * half-expanded.
     */
    public static void cancelAccurateSearch(POIsFragment fragment) {
        fragment.mIsAccurateSearch = false;
        fragment.setFloatingButtonVisible(false);
        fragment.refreshWithSheet(true);
    }

    /**
     * Sets up the map once it is ready: registers for settings notifications, which onDestroy
     * removes, styles the map and builds the two pin renderers, which need an activity.
     */
    public static void onMapReady(POIsFragment fragment, GoogleMap googleMap) {
        final FragmentActivity activity = fragment.getActivity();
        ServicesSetting.getInstance().addNotifyMe(fragment);
        fragment.mGoogleMap = googleMap;
        googleMap.setOnMyLocationButtonClickListener(new MultiplexAdapter(13));
        Util.enableMyLocation(activity, fragment.mGoogleMap);
        fragment.mGoogleMap.setBuildingsEnabled(false);
        fragment.mGoogleMap.setIndoorEnabled(true);
        UiSettings uiSettings = fragment.mGoogleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(true);

        fragment.mGoogleMap.setOnCameraMoveStartedListener(new PoisFragmentListeners(fragment, 3));

        if (activity != null) {
            Util.setMapStyle(activity, fragment.mGoogleMap);
            Util.adjustGoogleMapCompass(activity, fragment.mMapPanel);
            Util.setMyLocationIcon(fragment.mMapPanel);

            PoiDataWrapperMapRender render = new PoiDataWrapperMapRender(activity, fragment.mGoogleMap, 10, null);
            render.mOnClusterItemClickListener = new PoisFragmentListeners(fragment, 0);
            render.setDrawNameTextColor(fragment.COLOR_PRIMARY);
            render.resetDrawNameTextSize();
            render.mOnCameraIdleListener = fragment;
            fragment.mPoiWrapperMapRender = render;

            // The trip renderer shares the main renderer's marker collection, so trip pins and
            // search pins sit on the same marker set.
            PoiDataWrapperMapRender tripRender = new PoiDataWrapperMapRender(activity, fragment.mGoogleMap, 5000,
                    fragment.mPoiWrapperMapRender.getMarkerCollection());
            tripRender.mOnClusterItemClickListener = new PoisFragmentListeners(fragment, 1);
            tripRender.setDrawNameTextColor(fragment.COLOR_PRIMARY);
            tripRender.resetDrawNameTextSize();
            tripRender.mOnCameraIdleListener = fragment;
            fragment.mTripPoiWrapperMapRender = tripRender;

            // The last POI positions the camera first. The move below replaces it whenever mLat
            // and mLng are both non-zero; a centre exactly on the equator or prime meridian is
            // skipped.
            if (fragment.mLastPOI != null) {
                fragment.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(fragment.mLastPOI.latitude(), fragment.mLastPOI.longitude()), _DEFAULT_ZOOM));
            }
        }

        if (fragment.mLat != 0 && fragment.mLng != 0) {
            fragment.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fragment.mLat, fragment.mLng), _DEFAULT_ZOOM));
        }
    }

    /**
     * Applies a suggestion chosen in PoiCitySuggestionActivity; only RESULT_OK is handled. A
     * missing action gives type -1 and returns without changes. Types other than 5 open their own
     * target, after clearing any typed query through the clear button. Type 5 becomes the current
     * autocomplete and starts a search through the autocomplete callback.
     */
    public static void onAutocompleteResult(POIsFragment poisFragment, int requestCode, FragmentActivity fragmentActivity, ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        AutoCompleteV2 autoCompleteV2 = data == null ? null : (AutoCompleteV2) data.getParcelableExtra("data");

        if (autoCompleteV2 != null) {
            DiscoverSuggestionsResult.Extra actionExtra = autoCompleteV2.action();
            int type = actionExtra == null ? -1 : actionExtra.extraType();
            boolean returnDirectly = false;

            if (type != 5) {
                Intent intent = actionExtra == null ? null : actionExtra.click(fragmentActivity);
                if (intent != null) {
                    final String queryString = poisFragment.mSearchPlace.getText().toString();
                    if ( TextUtils.isEmpty(queryString) == false ) {
                        POIsSearchV2ResultHelper searchV2ResultHelper = poisFragment.mPOIsSearchV2ResultHelper;
                        searchV2ResultHelper.clearSid();
                        searchV2ResultHelper.clearAutocompleteV2Item();
                        searchV2ResultHelper.pushSearchQuery(null);
                        searchV2ResultHelper.animateSuggestionVisibility(false);
                        View contentView = poisFragment.getView();

                        if (contentView != null) {
                            contentView.findViewById(R.id.clearSearchQueryText).performClick();
                        }
                    }
                    poisFragment.startActivity(intent);
                }
                return;
            }
            poisFragment.mPOIsSearchV2ResultHelper.setAutocompleteV2Item(autoCompleteV2);
            DiscoverSuggestionsResult.Api api = autoCompleteV2.action().api();
            List<DiscoverSuggestionsResult.KeyValue> kvs = api == null ? null : api.query();

            // Request code 2 keeps the typed text and writes it into the API query, updating an
            // existing q entry or adding one. Other codes put the suggestion's name in the search
            // field.
            if (requestCode != 2) {
                poisFragment.mSearchPlace.setText(poisFragment.mQueryText = autoCompleteV2.nameWithoutTag());
                Util.fadeView(poisFragment.mClearSearchQueryText, true, 350);
                // In the overview type, a type-2 suggestion sets the city and country ids from its
                // city. For any other suggestion, when the type is not place, the place tab is
                // selected and the callback below is skipped.
                if ("overview".equals(poisFragment.mPOIsOptionsHelper.getType())) {
                    if (autoCompleteV2.type() == 2) {
                        POIV2.SearchV2Extras extras = autoCompleteV2.extras();
                        Data city = extras == null ? null : extras.city();

                        if (city != null) {
                            POIsOptionsHelper poisOptionsEvent = poisFragment.mPOIsOptionsHelper;
                            poisOptionsEvent.setCityId(String.valueOf(city.cityId()));
                            poisOptionsEvent.setCountryId(String.valueOf(city.countryId()));
                        }
                    } else {
                        boolean isPlace = "place".equals(poisFragment.mPOIsOptionsHelper.getType());
                        returnDirectly = !isPlace;

                        if (!isPlace) {
                            poisFragment.mPOIsOptionsHelper.selectPlaceTab();
                        }
                    }
                }

                View suggestion = poisFragment.$(R.id.suggestionOfSearch);

                // Fill missing country and city ids while the city suggestion is shown
                if (suggestion != null && suggestion.isShown() && kvs != null) {
                    ArrayList filterValues = new ArrayList<>(com.google.common.collect.Collections2.filter(kvs, new DiscoverFilterPredicate(3)));
                    if (filterValues.isEmpty()) {
                        String countryId = poisFragment.mPOIsOptionsHelper.loadCountryId();
                        if (TextUtils.isEmpty(countryId) == false) {
                            kvs.add(new DiscoverSuggestionsResult.KeyValue("country_id", countryId));
                        }
                    }

                    filterValues = new ArrayList<>(com.google.common.collect.Collections2.filter(kvs, new DiscoverFilterPredicate(4)));

                    if (filterValues.isEmpty()) {
                        String cityId = poisFragment.mPOIsOptionsHelper.loadCityId();

                        if (TextUtils.isEmpty(cityId) == false) {
                            kvs.add(new DiscoverSuggestionsResult.KeyValue("city_id", cityId));
                        }
                    }
                }
            } else {
                poisFragment.mQueryText = poisFragment.mSearchPlace.getText().toString();

                if (kvs != null) {
                    ArrayList filterValues = new ArrayList<>(com.google.common.collect.Collections2.filter(kvs, new DiscoverFilterPredicate(2)));

                    if (filterValues.isEmpty()) {
                        kvs.add(new DiscoverSuggestionsResult.KeyValue("q", poisFragment.mQueryText));
                    } else {
                        ((DiscoverSuggestionsResult.KeyValue) filterValues.get(0)).setValue(poisFragment.mQueryText);
                    }
                }
            }
            if (returnDirectly == false) {
                Result.GSON.toJson(autoCompleteV2);
                poisFragment.mAutocompleteCallback.onAutocompleteSelected(fragmentActivity, autoCompleteV2);
            }
        }
    }

    public static PoisHeatMapRender getPoisHeatMapRender(POIsFragment fragment) {
        return fragment.mPoisHeatMapRender;
    }
}
