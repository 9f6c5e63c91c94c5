/*
 * Shows one point of interest: a map with its pin on top and a bottom-sheet list of rows below it,
 * holding description, hotel options, related journals, hotels and bookable products. onCreate
 * reads the Data parcel and flags from the intent, builds the four starting adapter rows and
 * subscribes to image uploads for this POI. onMapReady then stores the visible bounds and draws
 * the pin. It either feeds the passed data straight into onGetPoi or calls loadPoiDetail, which
 * picks a request from the stored entry point and the data source. onGetPoi merges the fetched
 * detail into the shared mData, inserts relation rows, refreshes the fixed rows and asks for
 * products. The same stored entry point decides what the add-to-trip button does, and static
 * helpers let listeners and runnables reach the activity's private state.
 */
package com.talraria.app.feature.explore.detail;

import binding.ResourceStringBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.GAViewClick;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult.Extra;
import com.talraria.app.feature.experiences.PoiDetailProduct;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.explore.detail.adapter.SpotDescriptionTag;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailAdapter;
import com.talraria.app.feature.explore.detail.adapter.SpotDetailWrapper;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotExperienceV1ItemTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotExperienceV2MoreTag;
import com.talraria.app.feature.explore.detail.adapter.tag.SpotHotelItemTag;
import com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.PutHotelIntoTripActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.explore.detail.improve.PoiInTripRequestImprovingActivity;
import com.talraria.app.feature.explore.enter.POIsHotelOpts;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.app.feature.explore.enter.adapter.OnPoiTagData;
import com.talraria.app.feature.explore.enter.callback.PoiSearchFloatingView;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.options.GeocodeRunnable;
import com.talraria.app.feature.trip.options.TripCreateNewLocationActivity.GeocoderDebounce;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.personal.trip.TripItemTag;
import com.talraria.app.rental.car.CarRental.HotelAgent;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.client.ClientPoiDetailRequest;
import com.talraria.app.request.cloud.GetPoiDetailRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.AddingUtils;
import com.talraria.app.util.AddingUtils.AddingCallback;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.TextExpandUtil;
import com.talraria.app.util.Util;
import com.talraria.core.ImageUploadRequest;
import com.talraria.core.PoiBankFileUploadApi;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBank.BaseRequest;
import com.talraria.core.bank.PoiBank.PoiBankQueryCallback;
import com.talraria.core.bank.PoiBank.SearchRequest;
import com.talraria.core.bank.PoiBankQueries;
import com.talraria.core.bank.request.SearchV2Request;
import com.talraria.core.bank.request.ShowHotelRequest;
import com.talraria.core.bank.request.ShowRequest;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataRelation;
import com.talraria.core.bank.result.HotelAgencies;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.POIDetail;
import com.talraria.core.bank.result.POIV2;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.app.util.AFR;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import com.google.android.material.snackbar.Snackbar;
import app.trip.task.TripTaskRunnable;
import app.holder.DirectionRequestBuilder;

/**
 * The adapter is given this instance as its click listener, so every tappable row ends up in
 * onClick, which tells rows apart by view id. PoiBank results for the main detail request arrive
 * in onGetPoi and onGetError.
 */
public class NewSpotDetailActivity extends OffLineActivity implements OnMapReadyCallback, PoiBankQueryCallback, View.OnClickListener
{
    /**
     * Local broadcast action. An instance that opened a child detail from a card registers a
     * receiver that finishes itself on this action, and SpotDetailChildActivity sends it after an
     * add-to-trip, so stacked detail screens close together.
     */
    static final String ACTION_CLOSE_ACTIVITY = "ACTION_CLOSE_ACTIVITY";
    /**
     * Duration, in milliseconds, handed to MapAdjust when revealDetailSheet animates the map
     * panel. Its startTime is taken from System.currentTimeMillis.
     */
    static final long DURATION = 150L;
    public static final String IS_FROM_DISCOVER = "IS_FROM_DISCOVER";
    public static final String IS_ALLOW_COLLECTION = "IS_ALLOW_COLLECTION";
    public static final String PIN_COLOR = "_Pin_Color";
    /**
     * The sequence position and sid extras are only forwarded when the position is above zero and
     * the sid is non-empty; appendSelectedSequence and openSpotDetail both apply that rule.
     */
    public static final String _SELECTED_SEQUENCE = "_SELECTED_SEQUENCE";
    public static final String _SELECTED_SEQUENCE_SID = "_SELECTED_SEQUENCE_SID";
    public static final String _HOTEL_DATA = "_HOTEL_DATA";
    /**
     * Key for the Data parcel that drives the whole screen. onCreate finishes at once when it is
     * missing, and the add-to-trip branch for FROM_MY_TRIP_WITH_GOLLECTIONS returns mData under
     * the same key.
     */
    public static final String DATA = "location";
    /**
     * Read only in demo mode, where loadPoiDetail passes it to ClientPoiDetailRequest instead of
     * calling the network detail APIs.
     */
    public static final String DEMO_PLACE_ID = "DEMO_PLACE_ID";
    public static final String _IS_DISABLE_ADD_TO_TRIP = "_IS_DISABLE_ADD_TO_TRIP";
    /**
     * When true, onMapReady skips loading and hands mData to onGetPoi as if it had come back from
     * a request.
     */
    public static final String _IS_ACCURATE_DATA_DIRECTLY = "_IS_ACCURATE_DATA_DIRECTLY";
    public static final String ENTRY_POINT = "ENTRY_POINT";
    /**
     * Marker scale for the current POI's pin in renderPoiOnMap.
     */
    protected static final float SCALE = .625f;
    protected static final float SUB_SCALE = .6f;
    @BindView(R.id.toolBarPanel)
    View mToolBarPanel;
    @BindView(R.id.mapPanel)
    FrameLayout mMapPanel;

    /**
     * Null until onMapReady. renderPoiOnMap and moveCameraToSheetOffset both check it, so calls
     * made before the map is ready do nothing.
     */
    private GoogleMap mGoogleMap;

    @BindView(R.id.contentPanel)
    View mParent;
    /**
     * The view that BottomSheetBehavior controls. Its height takes part in the camera offset
     * worked out in moveCameraToSheetOffset.
     */
    @BindView(R.id.recyclerViewPanel)
    View mContent;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows are addressed both by fixed position (0 and 1 in onGetPoi) and by indexOf on a kept
     * wrapper, because relation rows get inserted between them.
     */
    private SpotDetailAdapter mSpotDetailAdapter;
    /**
     * mDescriptionWrapper is the type -3 row at position 0 and holds the collection and trip
     * buttons. mDescriptionWrapper1 is the type -2 row, which moves down as rows are inserted, so
     * it is found by indexOf before it is refreshed.
     */
    private SpotDetailWrapper mDescriptionWrapper, mDescriptionWrapper1;

    @BindDimen(R.dimen.new_spot_detail_gallery_size)
    int PEEK_HEIGHT;

    /**
     * Format string filled with the upload percentage in updateUploadProgress.
     */
    @BindString(R.string.hint_uploading_progress)
    String FORMAT_UPLOADING_PROGRESS;

    @BindString(R.string.hint_thanks_for_improving_talraria)
    String FORMAT_THANK_YOU;

    @BindDimen(R.dimen.t12)
    int _T12;
    @BindDimen(R.dimen.t56)
    int _T56;

    @BindColor(R.color.offline)
    int COLOR_OFFLINE;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindView(R.id.pattern_uploading_progress)
    PoiSearchFloatingView mUploadToast;
    @BindView(R.id.pattern_uploading_progress_text)
    AppCompatTextView mUploadToastText;

    /**
     * Collapsed and not hideable from onCreate on. Its peek height is first 30% of the screen
     * width and is later reset by revealDetailSheet.
     */
    BottomSheetBehavior<View> mBottomSheet;
    /**
     * The one Data object for this screen. onGetPoi overwrites its fields in place rather than
     * replacing it, so the wrappers built from it in onCreate show the new values once their rows
     * are notified.
     */
    Data mData;
    /**
     * Improving link from the last detail result, passed as the "raw" extra to the improving
     * screen.
     */
    String mRawData;
    /**
     * Passed as the "photos" extra to the improving screen. Nothing shown in this class assigns
     * it, so it depends on other code setting it.
     */
    List<ImageExt> mCurrentPhotos;
    /**
     * mIsAllowPutIntoCollection defaults to true when the extra is absent, and onCreate combines
     * it with demo mode to enable the collection button.
     */
    boolean mIsAllowPutIntoCollection, mIsTimeFormat24;

    /**
     * mIsUploadPoiImprovingData stops the improving screen from opening twice; onResume and every
     * upload callback clear it. mIsPauseStopAdjustMapRect is set when a tap on the current pin
     * collapses the sheet, so the next collapse skips its camera shift once. mHasRecommendData
     * gates all camera shifts in the sheet callback.
     */
    private boolean mHasKrPoi, mHasRecommendData, mIsUploadPoiImprovingData, mIsDisableAddToTrip, mIsFromDiscover, mIsDataDirectly, mIsPauseStopAdjustMapRect;
    /**
     * Zero means the intent carried no pin colour, and renderPoiOnMap then falls back to
     * COLOR_PRIMARY.
     */
    private int mPinColor;

    /**
     * The map bounds are stored as strings in onMapReady and sent with the nearby search in
     * revealDetailSheet; they are null until the map is ready. mSid is replaced by each search
     * result and forwarded with sequence positions.
     */
    private String mNELat, mNELng, mSWLat, mSWLng, mSid, mTargetPoiName;
    /**
     * Comes from the caller's intent, is passed on to every child detail screen, and supplies the
     * routing origin for navigation.
     */
    private POIInTripRequest mLastPoi;
    /**
     * Read from the intent and created in onGetPoi once hotel data exist. When present, detail
     * requests become ShowHotelRequest, and refreshHotelCells and the date pickers need it.
     */
    private POIsHotelOpts mHotelOpts;
    private PoiDataWrapperMapRender mPoiWrapperMapRender;
    private AddingUtils mAddingUtils;
    /**
     * The adapter rows built from the hotel relation, agency rows plus separators.
     * refreshHotelCells removes exactly these rows and replaces the list.
     */
    private List<SpotDetailWrapper> mHotelCells;
    /**
     * Type -8 row placed second in onCreate. onGetPoi gives it the hotel options and notifies
     * position 1, which relies on that placement.
     */
    private SpotDetailWrapper mHotelSpotDetailWrapper;
    /**
     * Registered lazily on the first card tap and cleared when it receives the close action or in
     * onDestroy.
     */
    private BroadcastReceiver mCloseSelfReceiver;
    /**
     * Kept so that onDestroy unobserves the same callback instance it registered.
     */
    private ImageUploadRequest.ImageUploadCallback mImageUploadCallback;

    /**
     * Adds the selected sequence as a query string. Example: "poi/show/42" with pos 3 and sid
     * "abc" gives "poi/show/42?pos=3&sid=abc". A missing position (-1), a position of 0 or an
     * empty sid return the url unchanged. A "?" is always added, so the url is expected to carry
     * no query yet.
     */
    public final String appendSelectedSequence(String url)
    {
        Intent intent = this.getIntent();
        int pos = intent.getIntExtra(_SELECTED_SEQUENCE, -1);
        String sid = intent.getStringExtra(_SELECTED_SEQUENCE_SID);

        if (pos > 0 && TextUtils.isEmpty(sid) == false)
        {
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            sb.append("pos=")
                    .append(pos)
                    .append("&")
                    .append("sid=")
                    .append(sid);
            return sb.toString();
        }
        return url;
    }

    /**
     * Opens another POI in a new instance of this screen. mLastPoi goes along as the navigation
     * origin. The result of request ACTION_CHILD_SPOT_FORWARD is passed back up in onActivityResult. Null data does
     * nothing.
     */
    public final void openSpotDetail(Data data)
    {
        // Both recommended-pin taps and card taps can pass null data, which opens nothing.
        if (data == null) return;

        Intent intent = new Intent(this, NewSpotDetailActivity.class)
                .putExtra("_LAST_POI", mLastPoi)
                .putExtra(DATA, data);

        // The sequence is forwarded only with a positive index and a sid stored from the last
        // nearby search, the same rule appendSelectedSequence applies on the child side.
        int pos = data.sequenceIndex();

        if (pos > 0 && TextUtils.isEmpty(mSid) == false)
        {
            intent
                    .putExtra(_SELECTED_SEQUENCE, pos)
                    .putExtra(_SELECTED_SEQUENCE_SID, mSid);
        }

        // The child's result comes back under ACTION_CHILD_SPOT_FORWARD, and onActivityResult
        // passes result 1 further up.
        startActivityForResult(intent, AFR.ACTION_CHILD_SPOT_FORWARD);
    }

    /**
     * Sets the sheet's peek height to the smaller of the list height and 30% of the system display
     * height, with no animation. Example: a list 1500 px high on a 2400 px display gives min(1500,
     * 720) = 720. Except on CarRentalSpotsActivity, it then asks v2/search for up to 10 nearby
     * POIs inside the stored map bounds, leaving out this one, and animates the map panel with
     * MapAdjust.
     */
    public static void revealDetailSheet(NewSpotDetailActivity activity, Data data)
    {
        // Resources.getSystem() reads the whole display's metrics, not this window's, so system
        // bars count toward the 30%.
        int height = (int) Math.min(activity.mRecyclerView.getHeight(), Resources.getSystem().getDisplayMetrics().heightPixels * .3f);

        activity.mBottomSheet.setPeekHeight(height, false);

        // CarRentalSpotsActivity still gets the new peek height and the map animation, but no
        // nearby search.
        if (activity instanceof CarRentalSpotsActivity == false)
        {
            if (data != null)
            {
                Location l = data.location();

                if (l != null)
                {
                    // An id of zero becomes "0" and is sent as null, so the search is not limited
                    // to that city or country.
                    String cityId = String.valueOf(data.cityId());
                    String countryId = String.valueOf(data.countryId());
                    // The sid comes from this screen's intent, not from mSid, so the search keeps
                    // the sequence this screen was opened with.
                    String sid = activity.getIntent().getStringExtra(_SELECTED_SEQUENCE_SID);
                    SearchRequest request = new SearchV2Request()
                            .setExcludes(data.id())
                            .setSid(sid)
                            .setSWLat(activity.mSWLat)
                            .setSWLng(activity.mSWLng)
                            .setNELat(activity.mNELat)
                            .setNELng(activity.mNELng)
                            .setLat(l.lat())
                            .setLng(l.lng())
                            .setOffset(0)
                            .setLimit(10)
                            .setCityId("0".equals(cityId) ? null : cityId)
                            .setCountryId("0".equals(countryId) ? null : countryId);

                    PoiBank.Builder b = new PoiBank.Builder<>()
                            .setContext(activity)
                            .setRequest(request)
                            .setUrl("v2/search")
                            .setClass(POIV2.class)
                            .setPoiBankQueryCallback(new PoiBankQueryCallback()
                            {
                                @Override
                                public void onGetError(Context context, String s)
                                {
                                    // Errors are handed to PoiBankQueries, and nothing on screen
                                    // changes for a failed nearby search.
                                    PoiBankQueries.query(this, context, s);
                                }

                                @Override
                                public void onGetPoi(Context context, String place, Result result, BaseRequest request)
                                {
                                    // Results that arrive after the activity starts finishing, or
                                    // once the refresh layout is gone, are dropped.
                                    if (result instanceof POIV2 && activity.isFinishing() == false && activity.mSwipeRefreshLayout != null)
                                    {
                                        String status = result.code();

                                        switch (status)
                                        {
                                            case "1":
                                            {
                                                break;
                                            }
                                        }

                                        POIV2 poiResult = (POIV2) result;
                                        List<Data> datas = poiResult.discoverCellConvertToData();
                                        POIV2.SearchV2Extras extras = poiResult.extras();
                                        POIV2.Search search = extras == null ? null : extras.search();

                                        // The stored sid is replaced on every successful result,
                                        // with null when the result has no search extras, and
                                        // openSpotDetail then stops forwarding sequence positions.
                                        setSid(activity, search == null ? null : search.sid());

                                        if (datas != null && datas.isEmpty() == false)
                                        {
                                            // Turning cells into map and list items runs on a
                                            // background thread with no delay, using mode 0 of
                                            // PoiBankResultRunnable.
                                            Util.postDelayedOnNewThread("", new PoiBankResultRunnable(activity, datas, 0), 0L);
                                        }
                                    }
                                }
                            });

                    PoiBank.instance().request(b);
                }
            }
        }

        // Animate the map panel towards the new peek height
        View mapPanel = activity.mMapPanel;
        // MapAdjust is a Runnable posted to the map panel. All its fields must be set before the
        // post, because it reads them when it runs.
        MapAdjust adjust = new MapAdjust();
        adjust.mView = mapPanel;
        // ButterKnife binds MapAdjust's own annotated fields against the panel's context, and the
        // cast requires that context to be an Activity.
        ButterKnife.bind(adjust, (Activity) (adjust.mContext = mapPanel.getContext()));
        adjust.peekHeight = height;
        adjust.mDuration = DURATION;
        adjust.startTime = System.currentTimeMillis();
        adjust.mBottomSheet = activity.mBottomSheet;

        View view = adjust.mView;

        if (view != null)
        {
            // The animation starts from the panel's current measured height. If the panel is null,
            // nothing is posted and the map panel keeps its size.
            adjust.fromHeight = view.getMeasuredHeight();
            adjust.mView.postDelayed(adjust, adjust.mDelay);
        }
    }

    public final GoogleMap getGoogleMap()
    {
        return mGoogleMap;
    }

    /**
     * Adds the current POI's pin and jumps the camera to it at zoom 15, without animation. It does
     * nothing when there is no renderer, no location or no map yet, which is why onMapReady and
     * onGetPoi both call it. The data argument only supplies the location; the pin itself always
     * carries mData.
     */
    public final void renderPoiOnMap(PoiDataWrapperMapRender wrapperMapRender, Data data)
    {
        Location location = data == null ? null : data.location();

        if (wrapperMapRender == null || location == null || mGoogleMap == null) return;

        PoiDataWrapper wrapper = new PoiDataWrapper();
        wrapper.raiseZIndex();
        wrapper.setData(mData);
        wrapper.setColor(mPinColor == 0 ? COLOR_PRIMARY : mPinColor);
        // The route mark tells this pin apart from recommended ones: handlePoiDataWrapper
        // collapses the sheet for marked pins and opens a child detail for the rest.
        wrapper.markHasRoute();

        wrapper.setScale(SCALE);

        wrapperMapRender.addItem(wrapper);

        CameraPosition cameraPosition = CameraPosition.builder()
                .zoom(15f)
                .target(location.toLatLng())
                .build();

        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public final void setRefreshing(boolean b)
    {
        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.setRefreshing(b);
        }
    }

    public final PoiDataWrapperMapRender getMapRenderer()
    {
        return mPoiWrapperMapRender;
    }

    /**
     * In demo mode, a client request keyed by DEMO_PLACE_ID is started and the spinner is shown.
     * Otherwise requestPoiByEntry is tried, and when it issues nothing, mData is wrapped in a
     * POIDetail and sent through onGetPoi so the screen still fills from the data it was opened
     * with.
     */
    public final void loadPoiDetail()
    {
        final boolean isDemoMode = Console.INSTANCE.isDemo();

        // 預設觸發API的資料
        if (isDemoMode)
        {
            final String placeId = getIntent().getStringExtra(DEMO_PLACE_ID);

            ClientPoiDetailRequest request = new ClientPoiDetailRequest(this, placeId);

            request.setCallback(new NewSpotDetailListener(this));
            request.forceLoad(ReqCode.QUERY_DEMO_POI_IN_TRIP);
        }

        // Demo mode always takes the else branch, so requestPoiByEntry is never called there.
        if (isDemoMode == false && requestPoiByEntry(mData) == false)
        {
            onGetPoi(this, null, new POIDetail().setData(mData), null);
        }
        else
        {
            // Shown while a request is outstanding; onGetPoi and onGetError turn it off.
            setRefreshing(true);
        }
    }

    /**
     * Returns whether a request was actually started. The entry point comes from the preferences
     * bound under ":entryPoint", key "EntryOfPutTrip", default "NONE". For sources other than "3",
     * only the trip and collection entry points have a detail API, so every other entry point
     * returns false. Source "3" always goes through PoiBank's poi/show. dataSource() must be
     * non-null, since equals is called on it.
     */
    public final boolean requestPoiByEntry(Data data)
    {
        boolean isExcuted = false;

        String where = ResourceStringBinder.bind(AppParams.getInstance(), new StringBuilder(), ":entryPoint", 0).getString("EntryOfPutTrip", "NONE");
        String source = data.dataSource();

        if (source.equals("3") == false)
        {
            // Skipped only when the source is "4" and the id is empty. Any other non-"3" source
            // goes on to the entry-point switch.
            if (TextUtils.isEmpty(data.id()) == false ||
                    "4".equals(source) == false)
            {
                String url = null;
                Object params = null;

                switch (where)
                {
                    case "FROM_MY_TRIP_ITEM":
                    case "FROM_MY_TRIP_ADD_BUTTON":
                    case "FROM_MY_TRIP_MAP_ITEM":
                    {
                        // Trip entry points need the current trip. With no current trip, params
                        // stay null and nothing is sent.
                        TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();
                        url = POIDetailRequest.API_GET_POI_DETAIL;

                        if (request != null)
                        {
                            params = new GetPoiDetailRequest(member(), request.objectId(), data.id(), null);
                        }
                        break;
                    }

                    case "FROM_MY_COLLECTIONS_ITEM":
                    case "FROM_MY_TRIP_ADD_BUTTON_COLLECTIONS_ITEM":
                    {
                        url = POIDetailRequest.API_GET_POI_DETAIL_FROM_COLLECTION;

                        params = new GetPoiDetailRequest(member(), null, null, data.id());
                        break;
                    }
                }

                // A url with no params, from a trip entry with no current trip, counts as not
                // executed, and loadPoiDetail then renders mData directly.
                isExcuted = url != null && params != null;

                if (isExcuted)
                {
                    Class cls = POIDetailRequest.class;
                    // The dispatcher is created with mode 1 and routes the RequestApi result back
                    // to this activity.
                    ApiResultDispatcher callback = new ApiResultDispatcher(this, 1);
                    RequestApi mRequestApi = new RequestApi<>(this, url, cls, callback);
                    mRequestApi.setParams(params);
                    mRequestApi.execute(ReqCode.QUERY_POI_DETAIL);
                }
            }
        }
        else
        {
            // Example: id "123" gives "poi/show/123", plus the "?pos=…&sid=…" suffix when a
            // sequence was passed in.
            String url = appendSelectedSequence(new StringBuilder().append("poi/show/").append(data.id()).toString());
            // With hotel options known, the hotel variant of the show request carries them so
            // hotel agencies come back priced for those options.
            ShowRequest request = mHotelOpts == null ? new ShowRequest(data.id()) : new ShowHotelRequest(data.id(), mHotelOpts);

            PoiBank.Builder b = new PoiBank.Builder<>()
                    .setClass(POIDetail.class)
                    .setContext(this)
                    .setUrl(url)
                    .setPoiBankQueryCallback(this)
                    .setRequest(request);

            // PoiBank.request reports whether the query was issued. A false return makes
            // loadPoiDetail fall back to the local data.
            isExcuted = PoiBank.instance().request(b);
        }

        return isExcuted;
    }

    /**
     * Example: progress 45 writes the format filled with 45. Only 100, while the window has focus,
     * schedules the toast to hide 800 ms later through mode 0 of UploadToastRunnable.
     */
    public final void updateUploadProgress(int progress)
    {
        mUploadToastText.setText(String.format(FORMAT_UPLOADING_PROGRESS, Integer.valueOf(progress)));

        if (progress == 100 && hasWindowFocus())
        {
            Util.postDelayedOnMainThread(new UploadToastRunnable(this, 0), 800L);
        }
    }

    /**
     * Result 1 from the itinerary picker (ACTION_ADD) or a child detail screen (ACTION_CHILD_SPOT_FORWARD) is passed on to this
     * screen's caller, so stacked detail screens close together.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes not listed below, including the login return code, take no action here.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case AFR.ACTION_ADD:
            case AFR.ACTION_CHILD_SPOT_FORWARD:
            {
                if (resultCode == 1) setResult(1);
                break;
            }

            case AFR.ACTION_REPORT_PHOTO:
            {
                // Only a confirmed photo report shows the success snackbar; a cancel stays silent.
                if (resultCode == Activity.RESULT_OK)
                {
                    Snackbar.make(mSwipeRefreshLayout, R.string.snack_success, Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Wraps the cells into adapter rows of the given type and appends them, with an optional title row and a
     * closing row, to {@code list}. Hotel cells expand to one row per agency.
     */
    public static ArrayList<SpotDetailWrapper> buildSpotWrappers(int title, int type, ArrayList<SpotDetailWrapper> list, List<DiscoverLayoutCell> items)
    {
        // Holds only the cell rows. The title and closing rows go straight into list and are left
        // out of the return value, so callers can locate the cell rows in the adapter.
        ArrayList<SpotDetailWrapper> wrappers = new ArrayList<>();

        for (int i = 0, c = items.size(); i < c; i++)
        {
            DiscoverLayoutCell cell = items.get(i);
            SpotDetailWrapper wrapper = new SpotDetailWrapper();
            wrapper.setType(type);
            wrappers.add(wrapper);

            // A type with no case below keeps a wrapper that has only its type set.
            switch (type)
            {
                case -6:
                case 1:
                {
                    wrapper.setCell(cell);
                    break;
                }

                case 2:
                {
                    wrapper.setTripRequest(cell.toTripRequest());
                    break;
                }

                // Hotel cells don't keep their own row; they expand into one row per agency. A
                // cell with no extras, product or agencies adds nothing.
                case 12:
                {
                    wrappers.remove(wrapper);

                    DiscoverSuggestionsResult.Extra e = cell.extras();
                    Product product = e == null ? null : e.product();
                    List<HotelAgent> agents = product == null ? null : product.agencies();

                    for (int j = 0, jc = agents == null ? 0 : agents.size(); j < jc; )
                    {
                        HotelAgent agent = agents.get(j);

                        wrapper = new SpotDetailWrapper();
                        wrapper.setType(type);
                        wrapper.setCell(cell);
                        wrapper.setExtras(e);
                        wrapper.setHotelAgent(agent);
                        wrapper.setIndex(j);
                        wrappers.add(wrapper);

                        // Separators (type -7) go only between agency rows. Example: three
                        // agencies give agent 0, separator, agent 1, separator, agent 2.
                        if (++j < jc)
                        {
                            wrapper = new SpotDetailWrapper();
                            wrapper.setType(-7);
                            wrappers.add(wrapper);
                        }
                    }

                    break;
                }
            }
        }

        // With no cell rows at all, no title or closing row is added either, so an empty relation
        // leaves list untouched.
        if (wrappers.isEmpty() == false)
        {
            SpotDetailWrapper titleWrapper;

            // A title of 0 means no type -4 title row. Hotel rows are built that way.
            if (title != 0)
            {
                titleWrapper = new SpotDetailWrapper(-4);
                titleWrapper.setTitle(title);
                list.add(titleWrapper);
            }

            list.addAll(wrappers);

            // Hotel rows get no closing type -5 row; every other type does.
            if (type != 12)
            {
                titleWrapper = new SpotDetailWrapper(-5);
                list.add(titleWrapper);
            }
        }

        return wrappers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any bound view is used. The view fields are used directly
        // from here on, so they are bound by the time the layout is in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_spot_detail);

        // Read before any request is built, so the first detail request already uses the hotel
        // variant when options were passed in.
        mHotelOpts = getIntent().getParcelableExtra(_HOTEL_DATA);

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1f);

        mAddingUtils = new AddingUtils(this);

        Intent i = getIntent();

        mData = i.getParcelableExtra(DATA);
        mIsDisableAddToTrip = i.getBooleanExtra(_IS_DISABLE_ADD_TO_TRIP, false);
        mLastPoi = i.getParcelableExtra("_LAST_POI");

        // Without data the screen finishes and none of the setup below runs, so onDestroy finds
        // mData null and skips unobserving.
        if (mData == null)
        {
            finish();
        }
        else
        {
            // Toolbar and status-bar setup happen only for a screen that is going to show content.
            OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

            makeStatusTransparent(true);

            mIsTimeFormat24 = AppParams.getInstance().is24HourFormat(this);

            // The swipe layout is disabled as a gesture and serves only as a progress indicator
            // through setRefreshing.
            mSwipeRefreshLayout.setEnabled(false);

            mIsFromDiscover = i.getBooleanExtra(IS_FROM_DISCOVER, false);
            mPinColor = i.getIntExtra(PIN_COLOR, 0);

            mIsAllowPutIntoCollection = getIntent().getBooleanExtra(IS_ALLOW_COLLECTION, true);

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);

            if (mapFragment != null)
            {
                // The map loads asynchronously, and onMapReady is what starts the detail load, so
                // nothing is fetched if the map fragment is missing.
                mapFragment.getMapAsync(this);
            }

            mBottomSheet = BottomSheetBehavior.from(mContent);
            mBottomSheet.setHideable(false);
            mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The first peek height is 30% of the screen width. Example: 1080 px wide gives 324 px
            // until revealDetailSheet replaces it.
            mBottomSheet.setPeekHeight((int) (getResources().getDisplayMetrics().widthPixels * .3f), false);

            // The camera follows the sheet only after recommendations exist. Collapsing shifts the
            // view back down unless the pause flag is set, and the flag is always cleared
            // afterwards, so one collapse is skipped at most. Expanding re-centres on the POI
            // above the sheet.
            mBottomSheet.addBottomSheetCallback(new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback()
            {
                @Override
                public void onSlide(View view, float v)
                {

                }

                @Override
                public void onStateChanged(View view, int i)
                {
                    switch (i)
                    {
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        {
                            if (mHasRecommendData)
                            {
                                if (mIsPauseStopAdjustMapRect == false)
                                {
                                    moveCameraToSheetOffset(NewSpotDetailActivity.this, false);
                                }
                                mIsPauseStopAdjustMapRect = false;
                            }
                            break;
                        }
                        case BottomSheetBehavior.STATE_EXPANDED:
                        {
                            if (mHasRecommendData)
                            {
                                moveCameraToSheetOffset(NewSpotDetailActivity.this, true);
                            }
                            break;
                        }
                    }
                }
            });

            // Starting rows, in order: 0 description (-3), 1 hotel options (-8), 2 closing (-5), 3
            // second description (-2). onGetPoi's notifyItemChanged(0) and (1), and the relation
            // insert position 4, depend on this order.
            ArrayList<SpotDetailWrapper> wrappers = new ArrayList<>();

            wrappers.add(mDescriptionWrapper = new SpotDetailWrapper(-3, mData));
            mDescriptionWrapper.setCollectionsEnabled(mIsAllowPutIntoCollection && Console.INSTANCE.isDemo() == false);
            // The trip button stays off until onGetPoi has run, so a half-loaded POI can't be
            // added to a trip.
            mDescriptionWrapper.setTripEnabled(false);
            wrappers.add(mHotelSpotDetailWrapper = new SpotDetailWrapper(-8));
            wrappers.add(new SpotDetailWrapper(-5));
            wrappers.add(mDescriptionWrapper1 = new SpotDetailWrapper(-2, mData));

            mSpotDetailAdapter = new SpotDetailAdapter(this, wrappers, this);
            mRecyclerView.setAdapter(mSpotDetailAdapter);

            // Starting keyword for the search link. onGetPoi replaces it with the fetched name
            // when that is non-empty.
            mTargetPoiName = mData.name();
            mIsDataDirectly = i.getBooleanExtra(_IS_ACCURATE_DATA_DIRECTLY, false);

            // Upload events are keyed by POI id, so only uploads for this POI reach the callback.
            PoiBankFileUploadApi.instance().observe(mData.id(), mImageUploadCallback = new ImageUploadRequest.ImageUploadCallback()
            {
                @Override
                public void onUploadRequest(String action, String posId, ImageUploadRequest request)
                {
                    // Every upload event clears the in-progress flag, whether or not the checks
                    // below pass.
                    mIsUploadPoiImprovingData = false;

                    // Events are ignored while the window lacks focus or when they belong to a
                    // different POI id.
                    if (hasWindowFocus() && mData != null && TextUtils.isEmpty(posId) == false && posId.equals(mData.id()))
                    {
                        switch (action)
                        {
                            case "updated":
                            {
                                // A finished upload reloads the detail so the new photos show,
                                // then sets the toast to 100%, which schedules its hiding.
                                loadPoiDetail();
                                updateUploadProgress(100);
                                break;
                            }

                            case "uploading":
                            {
                                // Despite the "uploading" action, the toast is set to 0% and then
                                // hidden (false).
                                updateUploadProgress(0);
                                runOnUiThread(new UploadToastShowRunnable(NewSpotDetailActivity.this, false));
                                break;
                            }

                            default:
                            {
                                runOnUiThread(new UploadToastShowRunnable(NewSpotDetailActivity.this, false));
                                break;
                            }
                        }
                    }
                }

                @Override
                public void postProgress(String s, int i)
                {
                    // Progress can arrive off the main thread, so the view update is posted to the
                    // UI thread.
                    runOnUiThread(new SpotDetailDelayRunnable(NewSpotDetailActivity.this, i));
                }
            });

            if (mData != null)
            {
                // mData can't be null here, because the null case finished earlier.
                String tz = mData.timeZone();

                if (TextUtils.isEmpty(tz) == false)
                {
                    // The time zone is lowercased before the comparison, so mixed-case ids still
                    // match NaviBottomSheet.SEOUL and set mHasKrPoi.
                    tz = tz.toLowerCase();
                    mHasKrPoi = NaviBottomSheet.SEOUL.equals(tz);
                }
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        // The gallery photos were handed over through the GalleryClark singleton, so they are
        // reset when this screen goes away.
        GalleryClark.getInstance().reset();
        if (mData != null) PoiBankFileUploadApi.instance().unobserve(mData.id(), mImageUploadCallback);
        // The close receiver is registered only once a card has been tapped and is null again
        // after it fires, so unregistering happens only when it is still live.
        if (mCloseSelfReceiver != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseSelfReceiver);
        super.onDestroy();
    }

    @Override
    @OnClick({})
    public void onClick(View v)
    {
        // Login state and entry point are read on every click, so a change in either between taps
        // takes effect right away.
        boolean isLogin = AccountUtil.getInstance().isLogin();
        String where = ResourceStringBinder.bind(AppParams.getInstance(), new StringBuilder(), ":entryPoint", 0).getString("EntryOfPutTrip", "NONE");

        final boolean entryOfCollections = "FROM_MY_COLLECTIONS_ITEM".equals(where);
        final boolean entryOfCollAdding = "FROM_MY_TRIP_ADD_BUTTON_COLLECTIONS_ITEM".equals(where);

        switch (v.getId())
        {
            case R.id.description:
            {
                // Each row kind stores its own tag type, and the casts below depend on the adapter
                // tagging views by these ids.
                SpotDescriptionTag tag = (SpotDescriptionTag) v.getTag();
                TextExpandUtil.toggleDescription((TextView) v, tag.data());
                break;
            }

            case R.id.card_view:
            {
                // Registered once, the first time a card opens a child, so a later close broadcast
                // finishes this instance as well as the child.
                if (mCloseSelfReceiver == null)
                {
                    mCloseSelfReceiver = new BroadcastReceiver()
                    {
                        @Override
                        public void onReceive(Context context, final Intent intent)
                        {
                            String action = intent.getAction();

                            if (TextUtils.isEmpty(action) == false &&
                                    ACTION_CLOSE_ACTIVITY.equals(action))
                            {
                                // The receiver unregisters itself before finishing, so onDestroy
                                // won't unregister it a second time.
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                mCloseSelfReceiver = null;
                                finish();
                            }
                        }
                    };

                    LocalBroadcastManager.getInstance(this).registerReceiver(mCloseSelfReceiver, new IntentFilter(ACTION_CLOSE_ACTIVITY));
                }

                openSpotDetail(((OnPoiTagData) v.getTag()).data());
                break;
            }

            case R.id.experienceV2:
            case R.id.discoverItemPoi:
            {
                ProductListExperiences.onCellClick(this, v);
                break;
            }

            case R.id.experienceV2More:
            {
                // The "more" row carries the entry whose cells list every product, and a null
                // entry sends null to the more page.
                SpotExperienceV2MoreTag tag = (SpotExperienceV2MoreTag) v.getTag();
                DiscoverLayoutCell entry = tag.getEntryItem();
                SocialUtil.forwardMoreExpV2Page(this, entry == null ? null : entry.cells());
                break;
            }

            case R.id.personalJournal:
            {
                JournalElement p = (JournalElement) v.getTag();
                SocialEvent article = p.getSocialEvent();

                if (article != null)
                {
                    // The last argument 0 is passed unchanged to goToPublicJournal along with the
                    // author's user id.
                    article.goToPublicJournal(this, article.author().userId(), 0);
                }
                break;
            }

            case R.id.personalTrip:
            {
                TripItemTag p = (TripItemTag) v.getTag();
                TripRequest tripRequest = p.getTripRequest();

                if (tripRequest != null)
                {
                    tripRequest.sociability().goToPublicTrip(this, tripRequest);
                }
                break;
            }

            case R.id.personalProduct:
            {
                SpotExperienceV1ItemTag tag = (SpotExperienceV1ItemTag) v.getTag();
                SocialEvent event = tag.getSocialEvent();

                // The click is logged before the null check, so it is counted even when there is
                // no event to open.
                GAViewClick.trackClick(this, tag.getData(), tag);

                if (event != null)
                {
                    event.goToProduct(this);
                }
                break;
            }

            case R.id.personalHotel:
            {
                SpotHotelItemTag mTag = (SpotHotelItemTag) v.getTag();
                Extra extra = mTag.getExtras();
                Product product = extra == null ? null : extra.product();
                List<HotelAgent> agents = product == null ? null : product.agencies();
                // The tag's index, set in buildSpotWrappers, selects the agency. It must be within
                // the current agency list.
                HotelAgent agent = agents == null ? null : agents.get(mTag.getIndex());
                String url = agent == null ? null : agent.url();

                // Without a url the tap does nothing and nothing is logged.
                if (TextUtils.isEmpty(url) == false)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                    GAViewClick.trackClick(this, mTag.getCell(), mTag);

                    ga.trackEvent(R.id.Hotel_D_Click_D_HotelDetailPriceClick, null);
                }
                break;
            }

            case R.id.google_it:
            {
                if (mIsFromDiscover)
                {
                    ga.trackEvent(R.id.Discover_D_GoogleIt_D_CityDetailsGoogleIt, null);
                }

                // Keyword fallback: the name kept from the last detail, then mData's name, then
                // its original name. The error snackbar shows only when all three are empty.
                String kw = mTargetPoiName;

                if (mData != null)
                {
                    if (TextUtils.isEmpty(kw))
                    {
                        kw = mData.name();
                    }

                    if (TextUtils.isEmpty(kw))
                    {
                        kw = mData.originalName();
                    }
                }

                if (TextUtils.isEmpty(kw))
                {
                    Snackbar.make(mContent, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                }
                else
                {
                    final TimeZone zone = Util.UTC;
                    try
                    {
                        kw = "https://www.google.com/search?q=" + URLEncoder.encode(kw, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    Util.openCustomTab(this, kw);
                }

                if (entryOfCollections)
                {
                    ga.trackEvent(R.id.Collection_D_Click_D_CollectionPoiGoogleItClick, null);
                }
                break;
            }

            case R.id.journalLikeStatus:
            {
                JournalElement p = (JournalElement) v.getTag();
                p.showLikeStatus(this);
                break;
            }

            case R.id.discoverItemLike:
            {
                JournalElement p = (JournalElement) v.getTag();
                p.toggleLike(this);
                break;
            }

            case R.id.navi:
            {
                if (mIsFromDiscover)
                {
                    ga.trackEvent(R.id.Discover_D_Navigation_D_CityDetailsNavigation, null);
                }

                Location location = mData.location();
                Double lat = location.lat();
                Double lng = location.lng();

                // Destination is "lat,lng", for example "25.03,121.56". A null location throws
                // here, since no check comes before it.
                String to = TextUtils.join(",", new Double[]{lat, lng});
                // With no previous POI the origin is empty.
                String from = mLastPoi != null ? mLastPoi.googleRoutingAddress() : "";

                // When mHasKrPoi is set, navigation goes through NaviBottomSheet in
                // navigation-only mode with the POI name as the destination alias. Otherwise the
                // route opens directly.
                if (mHasKrPoi)
                {
                    NaviBottomSheet bottomSheet = new NaviBottomSheet();

                    bottomSheet.errorViewDependOn = mParent;
                    bottomSheet.from = from;
                    bottomSheet.to = to;
                    bottomSheet.mAliasTo = mData.name();
                    bottomSheet.mIsOnlyNavi = true;
                    bottomSheet.mHasKrPoi = true;
                    bottomSheet.show(getSupportFragmentManager(), null);
                }
                else
                {
                    NaviBottomSheet.launchGoogleMapsRoute(this, from, to, mParent);
                }

                if (entryOfCollections)
                {
                    ga.trackEvent(R.id.Collection_D_Click_D_CollectionPoiNavigationClick, null);
                }
                break;
            }

            case R.id.addToCollections:
            {
                if (mIsFromDiscover)
                {
                    ga.trackEvent(R.id.Discover_D_AddToCollection_D_CityDetailsAddToCollection, null);
                }

                // Offline, the action stops here after checkOfflineSupported has had the chance to
                // report it on the big parent panel.
                if (NetworkMgr.getInstance().checkOfflineSupported(mBigParentPanel))
                {
                    return;
                }

                // While a detail request is running, taps on the collection button are ignored.
                if (mSwipeRefreshLayout.isRefreshing())
                {
                    return;
                }

                mAddingUtils.addToCollection(mData, new AddingCallback()
                {
                    @Override
                    public View getView()
                    {
                        return getBigParentPanel(NewSpotDetailActivity.this);
                    }

                    @Override
                    public void onResult(boolean success, Result result)
                    {
                        // Success only shows the spinner and returns. A refresh that follows is
                        // expected to turn it off, and no snackbar is shown.
                        if (success)
                        {
                            setRefreshing(true);
                            return;
                        }

                        if (isFinishing() == false && mSwipeRefreshLayout != null)
                        {
                            // A failed add still shows the success text when the result itself
                            // reports OK. Otherwise it shows the failure text.
                            boolean b = result != null && result.isOK();
                            int message = b ? R.string.put_into_my_trip_success : R.string.put_into_my_trip_fail;

                            setRefreshing(false);

                            Snackbar.make(getBigParentPanelForCallback(NewSpotDetailActivity.this), message, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            }

            case R.id.addToTrip:
            {
                if (mIsFromDiscover)
                {
                    ga.trackEvent(R.id.Discover_D_AddToItinerary_D_CityDetailsAddToItinerary, null);
                }

                if (NetworkMgr.getInstance().checkOfflineSupported(mBigParentPanel))
                {
                    return;
                }

                // Without a login the login screen opens with ACTION_COLLECTION_AFTER_LOGIN, and
                // onActivityResult does not act on that code.
                if (isLogin == false)
                {
                    startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), AFR.ACTION_COLLECTION_AFTER_LOGIN);
                    return;
                }

                DetailResult detailResult = mData.toDetailResult();

                // The stored entry point picks the flow: answer a waiting trip editor through an
                // event, return the data to the caller, open the itinerary picker, open the
                // hotel-into-trip screen, or just close.
                switch (where)
                {
                    case "FROM_JOURNAL_CHANGE_POI":
                    case "FROM_BETWEEN_THE_POIS":
                    case "FROM_TRIP_RECOMMEND_HOTEL":
                    case "FROM_MY_TRIP_ADD_BUTTON_COLLECTIONS_ITEM":
                    case "FROM_MY_TRIP_ADD_BUTTON":
                    {
                        Events.AnsEvent event = new Events.AnsEvent(detailResult);

                        // Only FROM_BETWEEN_THE_POIS marks the answer for insertion between
                        // existing POIs.
                        event.setAddPoiInMiddle("FROM_BETWEEN_THE_POIS".equals(where));

                        // Subscribers are re-registered before posting, so listeners exist when
                        // the answer is delivered.
                        Events.getInstance().reregisterAll();
                        Events.getInstance().post(event);

                        // The broadcast is sent only from SpotDetailChildActivity, so parent
                        // detail screens that registered the close receiver finish too.
                        if (getClass() == SpotDetailChildActivity.class)
                        {
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_CLOSE_ACTIVITY));
                        }

                        if ("FROM_MY_TRIP_ADD_BUTTON".equals(where) ||
                                "FROM_TRIP_RECOMMEND_HOTEL".equals(where))
                        {
                            TripPlansEditActivity.bringToFront(this);
                        }

                        compatFinish();
                        break;
                    }

                    case "FROM_QR_CODE_VISION":
                    {
                        Events.getInstance().post(new Events.AnsEvent(detailResult));

                        compatFinish();
                        break;
                    }

                    case "FROM_MY_TRIP_WITH_GOLLECTIONS":
                    {
                        // The caller gets RESULT_OK with mData under DATA.
                        setResult(RESULT_OK, new Intent().putExtra(DATA, mData));
                        supportFinishAfterTransition();
                        break;
                    }

                    case "FROM_SHARE_INTENT_GOOGLE_MAP":
                    case "FROM_HOTEL_TAB_ITEM":
                    case "FROM_MY_TRIP_ITEM":
                    case "FROM_MY_TRIP_MAP_ITEM":
                    case "FROM_MY_COLLECTIONS_ITEM":
                    case "FROM_JOURNAL_DISCOVER_ITEM":
                    case "FROM_MAIN_TAB_ITEM_POI_EXPLORER":
                    {
                        // The screen's own intent is reused with a new target class, so every
                        // incoming extra, sequence extras included, reaches the picker. Its result
                        // returns under ACTION_ADD.
                        Intent intent = getIntent()
                                .setClass(this, ChooseAItineraryActivity.class)
                                .putExtra("DETAIL_RESULT", detailResult);
                        startActivityForResult(intent, AFR.ACTION_ADD);
                        break;
                    }

                    case "FROM_MY_TRIP_ADD_HOTEL":
                    {
                        Intent intent = getIntent()
                                .setClass(this, PutHotelIntoTripActivity.class)
                                .putExtra("_TRIP", TripRequestMgr.getInstance().getCurrentTripRequest())
                                .putExtra("_POI_DETAIL", mData);

                        startActivity(intent);

                        // This screen registers for events so onReceive can finish it once the
                        // hotel or days are added.
                        Events.getInstance().register(this);
                        break;
                    }

                    // Any unlisted entry point, NONE included, just closes the screen.
                    default:
                    case "NONE":
                    {
                        compatFinish();
                        break;
                    }
                }

                // GA紀錄POI加到自行建立行程的來源
                if (entryOfCollections)
                {
                    ga.trackEvent(R.id.Collection_D_Click_D_CollectionPoiAddToTripClick, null);
                }

                if (entryOfCollAdding)
                {
                    ga.trackEvent(R.id.Trip_D_Click_D_AddPoiFromCollectionClick, null);
                }
                break;
            }

            case R.id.dateHotelsOptions:
            case R.id.peopleHotelsOptions:
            {
                // The date and guest picker opens only when hotel options exist and no request is
                // running, and its choice comes back through NewSpotDetailListener.
                if (mHotelOpts != null && mSwipeRefreshLayout.isRefreshing() == false)
                {
                    mHotelOpts.createDatePicker(new NewSpotDetailListener(this)).show(getSupportFragmentManager(), "");
                }
                break;
            }

            case R.id.bookingNow:
            {
                SpotDescriptionTag tag = (SpotDescriptionTag) v.getTag();
                Data d = tag.data();

                if (d != null)
                {
                    // bookingRelation must be non-null here. It is filled either from the hotel
                    // relation or from the loaded product layout.
                    List<DiscoverLayoutCell> list = d.bookingRelation();

                    if (list.isEmpty() == false)
                    {
                        DiscoverLayoutCell entry = list.get(0);

                        // Entries other than hotel ones (type 12) open the "more" page when there
                        // are several, or the single product. Hotel entries open whatever intent
                        // their extras build.
                        if (entry.type() != 12)
                        {
                            if (list.size() > 1)
                            {
                                SocialUtil.forwardMoreExpV2Page(this, list);
                            }
                            else
                            {
                                entry.goToProduct(this);
                            }
                        }
                        else
                        {
                            Extra extra = entry.extras();
                            Intent intent = extra == null ? null : extra.click(this);

                            if (intent != null)
                            {
                                startActivity(intent);
                            }
                        }

                        // The click is logged for the first entry even when the hotel branch had
                        // no intent to start.
                        GAViewClick.trackClick(this, entry, tag);
                    }
                }
                break;
            }

            case R.id.poiImprove:
            case R.id.photoEmptyHint:
            {
                if (NetworkMgr.getInstance().checkOfflineSupported(mBigParentPanel))
                {
                    return;
                }

                // A second tap while the improving screen or its upload is pending is ignored
                // until onResume or an upload event clears the flag.
                if (mIsUploadPoiImprovingData)
                {
                    return;
                }

                // The third argument is the activity options bundle built by
                // DirectionRequestBuilder, used for the transition.
                startActivity(
                        new Intent(this, PoiInTripRequestImprovingActivity.class)
                                .putExtra("raw", mRawData)
                                .putExtra("data", mData)
                                .putParcelableArrayListExtra("photos", (ArrayList) mCurrentPhotos),
                        ((ActivityOptions) DirectionRequestBuilder.create(this).options).toBundle()
                );

                mIsUploadPoiImprovingData = true;
                break;
            }

            case R.id.poiImage:
            {
                SpotDescriptionTag tag = (SpotDescriptionTag) v.getTag();
                List<ImageExt> photos = tag.getCurrentPhotos();
                if (photos != null && photos.isEmpty() == false)
                {
                    // The gallery intent also reuses this screen's intent and opens at the first
                    // photo. The photo list itself goes through GalleryClark with type 1 rather
                    // than as an extra.
                    Intent intent = getIntent()
                            .setClass(this, PoiDetailGalleryActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(PoiDetailGalleryActivity.DATA, mData)
                            .putExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", 0);

                    GalleryClark.getInstance().setExts(photos);
                    GalleryClark.getInstance().setType(1);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public final void onGetError(Context context, String place)
    {
        // On failure the spinner stops. If the item section has not been expanded yet, it is
        // expanded once after 350 ms through mode 2 of PoiBankResultRunnable, and the error
        // message offers a retry through listener mode 0.
        setRefreshing(false);

        // The expand flag on mData makes sure the delayed expansion is posted only once, across
        // both error and success.
        if (mData.isSpotDetailExpand() == false)
        {
            Data expanded = mData.setSpotDetailExpand(true);

            View view = findViewById(R.id.spotItems);

            if (view != null)
            {
                view.postDelayed(new PoiBankResultRunnable(this, expanded, 2), 350L);
            }
        }

        PoiBank.errorMsg(mParent, new NewSpotDetailClickListener(this, 0));
    }

    @Override
    public void onGetPoi(Context context, String place, Result result, BaseRequest poiRequest)
    {
        // Results that reach a finishing activity are ignored, but the spinner is still turned off
        // at the end.
        if (isFinishing() == false)
        {
            if (result instanceof POIDetail)
            {
                // The upload toast is hidden unless an improving upload is under way.
                if (mIsUploadPoiImprovingData == false)
                {
                    runOnUiThread(new UploadToastShowRunnable(this, false));
                }

                POIDetail r = (POIDetail) result;
                Data data = r.data();
                SpotDetailWrapper last = null;

                // A detail result with no data shows the error message with listener mode 1 and
                // leaves mData unchanged.
                if (data == null)
                {
                    PoiBank.errorMsg(mParent, new NewSpotDetailClickListener(this, 1));
                }
                else
                {
                    mRawData = data.poiImprovingLink();
                    // Address fallback: the fetched address, then the one passed in, then the
                    // substitute address. If all are empty and a location exists, a reverse
                    // geocode runs on a background thread and reports to NewSpotDetailListener.
                    String addr = data.address();
                    if (TextUtils.isEmpty(addr)) addr = mData.address();
                    if (TextUtils.isEmpty(addr)) addr = data.substituteAddress();
                    Location l = data.location();

                    if (TextUtils.isEmpty(addr))
                    {
                        if (l != null)
                        {
                            // No address known, so look one up from the coordinates
                            NewSpotDetailListener listener = new NewSpotDetailListener(this);
                            // The debounce is marked as coming from a location and given the
                            // coordinates; GeocodeRunnable runs it in mode 2.
                            GeocoderDebounce debounce = new GeocoderDebounce(this);
                            debounce.markFromLocation();
                            debounce.setLat(l.lat());
                            debounce.setLng(l.lng());
                            debounce.setCallback(listener);
                            Util.postOnNewThread("", new GeocodeRunnable(debounce, 2));
                        }
                    }
                    else
                    {
                        mData.setAddress(addr);
                    }

                    String name = data.name();
                    // An empty fetched name keeps the passed-in name, so the search link and the
                    // shown name never go blank because of the server.
                    mTargetPoiName = TextUtils.isEmpty(name) ? mData.name() : name;

                    // Read before the location is overwritten. If mData had no location,
                    // onMapReady could not draw the pin, so it is drawn below once the fetched one
                    // is in place.
                    boolean locationIsNull = mData.location() == null;

                    // Fields are copied one by one onto the shared mData instead of swapping the
                    // object, because adapter rows and later requests hold this instance.
                    mData.setId(data.id())
                            .setName(mTargetPoiName)
                            .setLocation(data.location())
                            .setLegacy(data.legacy())
                            .setClosed(data.isClosed())
                            .setPhone(data.phone())
                            .setPhotos(data.photos())
                            .setUrls(data.urls())
                            .setDescription(data.description())
                            .setOpeningHours(data.openingHours())
                            .setOpeningHoursException(data.openingHoursException())
                            .setOpeningHoursFormatted(data.openingHoursFormatted())
                            .setCategories(data.categories())
                            .setDuration(data.duration())
                            .setTimeZone(data.timeZone())
                            .setOriginalName(data.originalName());

                    if (mData.isSpotDetailExpand() == false)
                    {
                        Data expanded = mData.setSpotDetailExpand(true);
                        View view = findViewById(R.id.spotItems);
                        if (view != null)
                        {
                            view.postDelayed(new PoiBankResultRunnable(this, expanded, 2), 350L);
                        }
                    }

                    if (locationIsNull)
                    {
                        renderPoiOnMap(mPoiWrapperMapRender, mData);
                    }

                    boolean hasHotelsData = false;

                    List<DataRelation> relations = data.relations();

                    if (relations != null)
                    {
                        List<DiscoverLayoutCell> list;
                        int index;

                        // CarRentalSpotsActivity shows no relation rows at all.
                        if (this instanceof CarRentalSpotsActivity == false)
                        {
                            for (int i = 0; i < relations.size(); i++)
                            {
                                // Rows of a relation go in at position 4, after the four starting
                                // rows, so each later relation lands above the ones inserted
                                // before it. Hotel rows go in at 2, right after the hotel options
                                // row.
                                index = 4;

                                DataRelation relation = relations.get(i);
                                list = relation.items();

                                ArrayList<SpotDetailWrapper> wrappers = new ArrayList<>();

                                if (list != null)
                                {
                                    switch (relation.type())
                                    {
                                        default:
                                            break;

                                        // Relation type 1 becomes journal rows under the
                                        // trip-journals title. Other relation types add nothing.
                                        case 1:
                                        {
                                            buildSpotWrappers(R.string._trip_journals, 1, wrappers, list);
                                            break;
                                        }

                                        case 12:
                                        {
                                            // Hotel rows are built without a title or closing row
                                            // and kept so refreshHotelCells can replace them.
                                            // Finding a hotel relation enables the hotel options
                                            // row even when it yields no agency rows.
                                            mHotelCells = buildSpotWrappers(0, 12, wrappers, list);
                                            hasHotelsData = true;

                                            if (mHotelCells.isEmpty() == false)
                                            {
                                                mData.setCanBooking(true).setBookingRelation(list);
                                                Util.postOnNewThread("", new GAViewItemListRunnable(1, list));
                                                index = 2;

                                                // The last hotel row is handed to
                                                // SpotDetailResultCallback, which receives the
                                                // product results requested below.
                                                last = mHotelCells.get(mHotelCells.size() - 1);

                                                HashMap<Integer, HotelAgent> map = new HashMap<>();

                                                for (int j = 0; j < mHotelCells.size(); j++)
                                                {
                                                    SpotDetailWrapper wrapper = mHotelCells.get(j);
                                                    HotelAgent agent = wrapper.getHotelAgent();

                                                    // Agencies priced on demand are gathered into a map
                                                    // keyed by this POI's numeric id, so it holds at
                                                    // most one entry. A non-numeric id would make
                                                    // parseInt throw.
                                                    if (agent != null && agent.isOnDemandPrice())
                                                    {
                                                        map.put(Integer.parseInt(mData.id()), agent);
                                                    }
                                                }

                                                if (map.isEmpty() == false)
                                                {
                                                    POIsHotelOpts hotelOpts = mHotelOpts;
                                                    List<SpotDetailWrapper> mWrapperList = mHotelCells;
                                                    // Prices on demand are fetched on a background
                                                    // thread with TripTaskRunnable mode 3, which gets
                                                    // the options and the hotel rows to fill.
                                                    Util.postOnNewThread("", new TripTaskRunnable(this, hotelOpts, mWrapperList, map, context, 3));
                                                }
                                            }

                                            break;
                                        }
                                    }
                                }

                                if (wrappers.isEmpty() == false)
                                {
                                    mSpotDetailAdapter.insertData(index, wrappers);
                                }
                            }
                        }
                    }

                    // The trip button is enabled only now that the detail has loaded, and never in
                    // demo mode or when the caller disabled it.
                    mDescriptionWrapper.setTripEnabled(Console.INSTANCE.isDemo() == false && mIsDisableAddToTrip == false);

                    // Hotel options are created on demand so the hotel options row always has some
                    // when hotel data exist.
                    if (mHotelSpotDetailWrapper != null && hasHotelsData)
                    {
                        mHotelOpts = mHotelOpts == null ? new POIsHotelOpts() : mHotelOpts;
                        mHotelSpotDetailWrapper.setHotelOpts(mHotelOpts);
                        mSpotDetailAdapter.notifyItemChanged(1);
                    }

                    mSpotDetailAdapter.notifyItemChanged(0);

                    List<SpotDetailWrapper> wrappers = mSpotDetailAdapter.data();
                    // The second description row is found by identity, since relation inserts have
                    // moved it.
                    int index = wrappers == null ? -1 : wrappers.indexOf(mDescriptionWrapper1);

                    if (index > -1)
                    {
                        mSpotDetailAdapter.notifyItemChanged(index);
                    }

                    if (mData != null)
                    {
                        PoiDetailProduct product = new PoiDetailProduct(new SpotDetailResultCallback(this, last));
                        List<String> requestStrings = new ArrayList<>();
                        // The products query is keyed by location for sources other than "3" and
                        // by POI id for source "3", with the current trip id added when there is
                        // one. Example: "api/v2/products?lat=25.0&lng=121.5&trip_id=t1", or
                        // "api/v2/products?poi_id=123".
                        String source = mData.dataSource();

                        if (source.equals("3") == false)
                        {
                            Location location = mData.location();
                            if (location != null)
                            {
                                requestStrings.add(TextUtils.join("=", new Object[]{"lat", location.lat()}));
                                requestStrings.add(TextUtils.join("=", new Object[]{"lng", location.lng()}));
                            }
                        }
                        else
                        {
                            requestStrings.add(TextUtils.join("=", new String[]{"poi_id", mData.id()}));
                        }

                        TripRequest request = TripRequestMgr.getInstance().getCurrentTripRequest();

                        if (request != null)
                        {
                            requestStrings.add(TextUtils.join("=", new Object[]{"trip_id", request.objectId()}));
                        }

                        if (requestStrings.isEmpty() == false)
                        {
                            final String url = "api/v2/products";
                            // With neither a location nor a trip, no query parameters exist and no
                            // products are requested.
                            String joinStr = TextUtils.join("?", new Object[]{url, TextUtils.join("&", requestStrings.toArray())});
                            product.requestProducts(this, joinStr);
                        }
                    }
                }
            }
        }

        // Reached on every path, so the spinner started by loadPoiDetail always stops here.
        setRefreshing(false);
    }

    /**
     * This and the other static helpers below expose private fields to listeners and runnables in
     * this package, which don't hold the fields themselves.
     */
    public static FrameLayout getBigParentPanelForCallback(NewSpotDetailActivity activity)
    {
        return activity.mBigParentPanel;
    }

    /**
     * Finds the first wrapper's position and redraws that many rows from there, so the wrappers
     * must be non-empty and sit next to each other in the adapter. If the first one is not in the
     * adapter, nothing is redrawn.
     */
    public static void onSpotWrappersChanged(NewSpotDetailActivity activity, List<SpotDetailWrapper> wrappers)
    {
        if (activity.mSpotDetailAdapter != null)
        {
            SpotDetailWrapper w = wrappers.get(0);
            List<SpotDetailWrapper> data = activity.mSpotDetailAdapter.data();
            int index = w == null || data == null ? -1 : data.indexOf(w);
            if (index > -1)
            {
                activity.mSpotDetailAdapter.notifyItemRangeChanged(index, wrappers.size());
            }
        }
    }

    /**
     * Shows at most two product rows (type -6) plus a closing row. When there are more than two, a
     * "more" row (type -9) holding every cell goes just before the closing row. Example: five
     * cells give -6, -6, -9, -5. Rows are inserted two below w, or at 3 when w or the adapter data
     * is missing.
     */
    public static void onDiscoverLayoutLoaded(final NewSpotDetailActivity activity, SpotDetailWrapper w, Result result)
    {
        if (result instanceof DiscoverLayoutCellRequest.DiscoverLayoutCellResult && result.isOK() && activity.mSpotDetailAdapter != null)
        {
            int index;
            List<DiscoverLayoutCell> cells = ((DiscoverLayoutCellRequest.DiscoverLayoutCellResult) result).data();
            // A successful result is expected to carry a non-null cell list.
            int count = cells.size();

            ArrayList<SpotDetailWrapper> wrappers = new ArrayList<>();

            if (buildSpotWrappers(0, -6, wrappers, cells.subList(0, Math.min(count, 2))).isEmpty() == false)
            {
                activity.mData.setCanBooking(true);
                // A booking relation already set from the hotel relation is kept. Products only
                // fill it when it is empty.
                if (activity.mData.bookingRelation() == null)
                {
                    activity.mData.setBookingRelation(cells);
                }

                Util.postOnNewThread("", new GAViewItemListRunnable(0, cells));

                if (count > 2)
                {
                    SpotDetailWrapper moreWrapper = new SpotDetailWrapper(-9);
                    moreWrapper.setCell(new DiscoverLayoutCellRequest.DiscoverLayoutCell(cells));
                    wrappers.add(wrappers.size() - 1, moreWrapper);
                }


                List<SpotDetailWrapper> list = activity.mSpotDetailAdapter.data();
                // If w is not in the list, indexOf gives -1 and the insert position becomes 1.
                index = list == null || w == null ? 3 : list.indexOf(w) + 2;

                activity.mSpotDetailAdapter.insertData(index, wrappers);
            }

            // Row 0 is redrawn whenever booking is possible, so its booking button appears even
            // when these products added no rows.
            if (activity.mData.canBooking())
            {
                activity.mSpotDetailAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Only the first address line is used. An empty line, a null address or a finishing activity
     * changes nothing.
     */
    public static void applyGeocodedAddress(NewSpotDetailActivity activity, Address addr)
    {
        String a = addr == null ? "" : addr.getAddressLine(0);
        if (activity.isFinishing() || TextUtils.isEmpty(a)) return;

        if (activity.mData != null)
        {
            // The address is flagged as approximate because it came from coordinates rather than
            // from the POI data.
            activity.mData.setAddressApprox(true).setAddress(a);
            activity.mSpotDetailAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // The upload toast is hidden whenever the screen leaves the foreground, and onResume shows
        // it again if an upload is still running.
        runOnUiThread(new UploadToastShowRunnable(this, false));
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The flag is cleared first and then set again from the upload status. Returning from the
        // improving screen without an upload therefore re-enables the improving button.
        mIsUploadPoiImprovingData = false;

        // "none" stands in for a missing mData and matches no case below.
        String status = mData == null ? "none" : PoiBankFileUploadApi.instance().status(mData.id());

        switch (status)
        {
            case "updated":
            {
                updateUploadProgress(100);
                loadPoiDetail();
                break;
            }
            case "uploading":
            {
                // During an upload the flag blocks the improving button, and the toast is shown at
                // 0%.
                mIsUploadPoiImprovingData = true;
                runOnUiThread(new UploadToastShowRunnable(this, true));
                updateUploadProgress(0);
                break;
            }
        }

        // A one-time message left in preferences appears in the toast once, is removed at once so
        // it never repeats, and hides 1800 ms later through mode 3 of UploadToastRunnable.
        SharedPreferences preferences = AppParams.getInstance().getOneTimeMessagePrefs();
        String message = preferences.getString("FLAG_ONE_TIME_MESSAGE", null);

        if (TextUtils.isEmpty(message) == false)
        {
            mUploadToastText.setText(message);
            mUploadToast.setShown(true);
            preferences.edit().remove("FLAG_ONE_TIME_MESSAGE").apply();

            Util.postDelayedOnMainThread(new UploadToastRunnable(this, 3), 1800L);
        }
    }

    /**
     * Registered only by the FROM_MY_TRIP_ADD_HOTEL flow. Only add-hotel or add-days answers
     * finish the screen and unregister it; any other answer is ignored and leaves it registered.
     */
    @Subscribe
    public void onReceive(Events.AnsEvent event)
    {
        if (event == null) return;

        if (event.isAddHotel() || event.isAddDays())
        {
            finish();
            Events.getInstance().unregister(this);
        }
    }

    @Override
    public final void notifyNetworkStatus(int i, int j)
    {

    }

    /**
     * Sets up the map, then stores the current visible bounds for the nearby search, adds the
     * renderer, draws the pin and starts the detail load. The bounds are taken before
     * renderPoiOnMap moves the camera, so they reflect the map's state when it became ready.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap)
    {
        mGoogleMap = googleMap;

        Util.setMapStyle(this, mGoogleMap);
        Util.adjustGoogleMapCompass(this, mMapPanel);
        Util.setMyLocationIcon(mMapPanel);
        Util.enableMyLocation(this, mGoogleMap);

        mGoogleMap.setOnMyLocationButtonClickListener(new NewSpotDetailListener(this));
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setIndoorEnabled(true);

        UiSettings settings = mGoogleMap.getUiSettings();
        settings.setMapToolbarEnabled(true);

        settings.setIndoorLevelPickerEnabled(true);
        settings.setAllGesturesEnabled(true);
        // All gestures are on except tilt, so the flat projection used by moveCameraToSheetOffset
        // stays valid.
        settings.setTiltGesturesEnabled(false);

        // Order is south-west then north-east, latitude before longitude, matching the four fields
        // below.
        List<String> bounds = new ArrayList<>();

        LatLngBounds mapBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
        LatLng northEast = mapBounds.northeast;
        LatLng southWest = mapBounds.southwest;
        bounds.add(String.valueOf(southWest.latitude));
        bounds.add(String.valueOf(southWest.longitude));
        bounds.add(String.valueOf(northEast.latitude));
        bounds.add(String.valueOf(northEast.longitude));

        mSWLat = bounds.get(0);
        mSWLng = bounds.get(1);
        mNELat = bounds.get(2);
        mNELng = bounds.get(3);

        NewSpotDetailListener listener = new NewSpotDetailListener(this);

        // The renderer gets cluster-click handling through NewSpotDetailListener, which sends pin
        // taps on to handlePoiDataWrapper.
        mPoiWrapperMapRender = new PoiDataWrapperMapRender(this, mGoogleMap, 15, null);
        mPoiWrapperMapRender.setOnClusterItemClickListener(listener);
        mPoiWrapperMapRender.setDrawNameTextColor(COLOR_PRIMARY);
        mPoiWrapperMapRender.resetDrawNameTextSize();

        renderPoiOnMap(mPoiWrapperMapRender, mData);

        // Data passed as accurate goes through the same onGetPoi path under the place "poi/poi",
        // with no request at all.
        if (mIsDataDirectly)
        {
            onGetPoi(this, "poi/poi", new POIDetail().setData(mData), null);
        }
        else
        {
            loadPoiDetail();
        }
    }

    /**
     * The current POI's pin (route-marked) collapses an open sheet and sets the pause flag, so
     * that collapse doesn't also move the camera. Any other pin opens its own detail screen.
     */
    public static void handlePoiDataWrapper(NewSpotDetailActivity activity, PoiDataWrapper wrapper)
    {
        if (wrapper.isHasRoute())
        {
            if (activity.mBottomSheet.getState() != BottomSheetBehavior.STATE_COLLAPSED)
            {
                activity.mIsPauseStopAdjustMapRect = true;
                activity.mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        else
        {
            activity.openSpotDetail(wrapper.getData());
        }
    }

    /**
     * Runs only for the default-date case and only when the hotel options row is found past
     * position 0. It removes the current hotel rows, then re-requests agencies from
     * "poi/show/<id>/agencies" with the current options. On success it rebuilds the rows from the
     * first hotel cell and inserts them just below the options row.
     */
    public static void refreshHotelCells(final NewSpotDetailActivity activity, boolean isDefaultDate)
    {
        if (isDefaultDate)
        {
            List<SpotDetailWrapper> wrappers = activity.mSpotDetailAdapter.data();
            int index = wrappers == null ? -1 : wrappers.indexOf(activity.mHotelSpotDetailWrapper);
            if (index > 0)
            {
                activity.mSpotDetailAdapter.notifyItemChanged(index);

                if (activity.mHotelCells != null && activity.mHotelCells.isEmpty() == false)
                {
                    // The first hotel row's cell is kept before the rows are removed, because the
                    // rebuild needs it for its extras.
                    SpotDetailWrapper w = activity.mHotelCells.get(0);
                    int i = wrappers.indexOf(w);
                    // The rows are taken out of the adapter's list and the removal is announced
                    // even when no new request can be issued, so a missing hotel options object
                    // leaves the section empty.
                    wrappers.removeAll(activity.mHotelCells);
                    activity.mSpotDetailAdapter.notifyItemRangeRemoved(i, activity.mHotelCells.size());

                    Data d = activity.mData;
                    DiscoverLayoutCell entry1 = w.getCell();

                    final String url = activity.appendSelectedSequence(new StringBuilder()
                            .append(String.format("poi/show/%1$s/agencies", d.id())).toString());
                    ShowHotelRequest hotelRequest = activity.mHotelOpts != null
                            ? new ShowHotelRequest(d.id(), activity.mHotelOpts)
                            : null;

                    boolean isIssued = hotelRequest != null;

                    if (isIssued)
                    {
                        PoiBankQueryCallback callback = new PoiBankQueryCallback()
                        {
                            @Override
                            public void onGetError(Context context, String place)
                            {
                                PoiBankQueries.query(this, context, place);
                            }

                            @Override
                            public void onGetPoi(Context context, String place, Result result, BaseRequest request)
                            {
                                if (activity.isFinishing() == false && result instanceof HotelAgencies)
                                {
                                    if (result.isOK() && activity.mSwipeRefreshLayout != null)
                                    {
                                        List<HotelAgent> agents = ((HotelAgencies) result).data();
                                        List<DiscoverLayoutCell> items = new ArrayList<>();
                                        items.add(entry1);

                                        Extra e = entry1.extras();
                                        if (e != null)
                                        {
                                            // The new agencies are written into the kept cell's
                                            // product before rebuilding. buildSpotWrappers reads
                                            // agencies from there.
                                            e.product().setAgencies(agents);
                                        }

                                        setHotelCells(activity, buildSpotWrappers(0, 12, new ArrayList<>(), items));
                                        // index + 1 is the position right after the hotel options
                                        // row, where the old rows were.
                                        getSpotDetailAdapter(activity).insertData(index + 1, getHotelCells(activity));
                                        activity.setRefreshing(false);
                                    }
                                }
                            }
                        };

                        PoiBank.Builder b = new PoiBank.Builder<>()
                                .setClass(HotelAgencies.class)
                                .setContext(activity)
                                .setUrl(url)
                                .setPoiBankQueryCallback(callback)
                                .setRequest(hotelRequest);

                        isIssued = PoiBank.instance().request(b);
                    }

                    // The spinner stays on only while an agency request is outstanding, and the
                    // success path turns it off.
                    activity.setRefreshing(isIssued);
                }
            }
        }
    }

    public static void setHotelCells(NewSpotDetailActivity activity, ArrayList<SpotDetailWrapper> spotDetailWrappers)
    {
        activity.mHotelCells = spotDetailWrappers;
    }

    public static List<SpotDetailWrapper> getHotelCells(NewSpotDetailActivity activity)
    {
        return activity.mHotelCells;
    }

    public static PoiDataWrapperMapRender getPoiWrapperMapRender(NewSpotDetailActivity activity)
    {
        return activity.mPoiWrapperMapRender;
    }

    public static SpotDetailAdapter getSpotDetailAdapter(NewSpotDetailActivity activity)
    {
        return activity.mSpotDetailAdapter;
    }

    public static void clearCloseSelfReceiver(NewSpotDetailActivity activity)
    {
        activity.mCloseSelfReceiver = null;
    }

    /**
     * Set from outside once recommendations have loaded. Before that, the sheet callback never
     * moves the camera.
     */
    public static void markHasRecommendData(NewSpotDetailActivity activity)
    {
        activity.mHasRecommendData = true;
    }

    /**
     * Shifts the camera by half of (map height + peek height - sheet height). Example: a map 1200
     * px high, peek 400 and sheet 1000 give 300 px. Going up, the camera centres 300 px below the
     * POI, so the POI sits above the sheet. Going down, it centres 300 px above the current
     * centre. Nothing happens before the map is ready.
     */
    public static void moveCameraToSheetOffset(NewSpotDetailActivity activity, boolean goUp)
    {
        if (activity.mGoogleMap != null)
        {
            Projection projection = activity.mGoogleMap.getProjection();
            VisibleRegion region = projection.getVisibleRegion();

            final Location location = activity.mData.location();
            // Going up targets the POI when its location is known. Going down, or with no
            // location, the current visible centre is used.
            Point point = projection.toScreenLocation(location != null && goUp ? location.toLatLng() : region.latLngBounds.getCenter());

            int peekH = activity.mBottomSheet.getPeekHeight();
            float pushUp = (activity.mMapPanel.getHeight() + peekH - activity.mContent.getHeight()) / 2f;

            point.set(point.x, (int) (pushUp * (goUp ? 1 : -1) + point.y));

            LatLng latLng = projection.fromScreenLocation(point);
            // The move is animated over 250 ms with no completion callback.
            activity.mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), 250, null);
        }
    }

    /**
     * Read by outside listeners so they can respect a collapse started by a pin tap.
     */
    public static boolean isPauseStopAdjustMapRect(NewSpotDetailActivity activity)
    {
        return activity.mIsPauseStopAdjustMapRect;
    }

    public static void resetPauseStopAdjustMapRect(NewSpotDetailActivity activity)
    {
        activity.mIsPauseStopAdjustMapRect = false;
    }

    /**
     * Lets an outside callback unlock the improving button once an upload attempt has ended.
     */
    public static void resetUploadPoiImprovingData(NewSpotDetailActivity activity)
    {
        activity.mIsUploadPoiImprovingData = false;
    }

    public static boolean hasRecommendData(NewSpotDetailActivity activity)
    {
        return activity.mHasRecommendData;
    }

    public static FrameLayout getBigParentPanel(NewSpotDetailActivity activity)
    {
        return activity.mBigParentPanel;
    }

    /**
     * Overwrites any earlier sid, including with null, which stops openSpotDetail from forwarding
     * sequence positions.
     */
    public static void setSid(NewSpotDetailActivity activity, String id)
    {
        activity.mSid = id;
    }
}
