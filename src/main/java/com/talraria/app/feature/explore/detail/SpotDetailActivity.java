/*
 * Shows one point of interest in detail: a header image, the title, address, opening hours, phone,
 * website and a small static map. Data is loaded by swipe refresh or on start. onCreate copies the
 * launching intent's extras into fields and sizes the header. It then posts the activity itself as
 * a Runnable onto the refresh layout. run() picks a backend request from the entry point and the
 * network state, and every response path ends in showDetailResult. showDetailResult stores the
 * shared detailResult, fills the views and asks the map fragment for its map, which lands in
 * onMapReady. The requesting flag keeps loads from overlapping, and scrolling moves the header and
 * fades the toolbar.
 */
package com.talraria.app.feature.explore.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.choose.CollectsItActivity;
import com.talraria.app.feature.explore.onMap.PoiOnMapActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.client.ClientPoiDetailRequest;
import com.talraria.app.request.cloud.GetPoiDetailRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.poi.Geometry;
import com.talraria.core.poi.Location;
import com.talraria.core.poi.Photo;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.core.poi.query.result.detail.OpeningHours;
import com.talraria.core.poi.query.result.detail.POIDetailResult;
import com.talraria.core.util.L;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import com.talraria.app.core.RequestApi;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.options.Events;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.enumerated.EntryPoint;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.ClientRequestApi;
import com.talraria.app.util.Console;
import com.talraria.app.util.Util;
import com.google.gson.Gson;

import java.util.List;

@Deprecated
public class SpotDetailActivity extends OffLineActivity implements
        HttpRequest.OnHttpRequestParseListener,
        View.OnClickListener,
        OnMapReadyCallback,
        OnStreetViewPanoramaReadyCallback,
        ViewTreeObserver.OnScrollChangedListener,
        SwipeRefreshLayout.OnRefreshListener,
        Runnable,
        ClientRequestApi.ClientRequestCallback {

    /**
     * Bound by ButterKnife; onCreate looks up the title text and the header image inside it.
     */
    @BindView(R.id.card_view)
    public View cardView;
    /**
     * Not bound: onCreate finds these two inside cardView, so they are null before that point.
     */
    public TextView titleView;
    public ImageView imageView;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;

    @BindView(R.id.poiOpeningHours)
    public TextView mOpeningHours;

    @BindView(R.id.poiAddress)
    public TextView mAddress;

    @BindView(R.id.poiPhoneNumber)
    public TextView mPhoneNum;

    @BindView(R.id.poiWebSite)
    public TextView mWebSite;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.gallery)
    public ViewPager mGallery;

    @BindView(R.id.actionExpand)
    public View actionExpand;

    /**
     * Set only by showDetailResult and null until a load completes; the action, map, website and
     * phone cases in onClick do nothing while it is null.
     */
    public DetailResult detailResult;

    /**
     * A non-empty CUSTOM_POI_ID extra forces customPoi to true in onCreate, so either extra marks
     * a custom point. For custom points the ADDRESS extra is kept in address and preferred over
     * the fetched address.
     */
    public String customPoiId;
    public boolean customPoi;
    public String address;

    /**
     * Read from the NAME extra; showDetailResult writes it over the fetched name whenever it is
     * non-empty.
     */
    public String poiName;
    public String keyword;

    /**
     * Falls back to EXPLORE when the extra is missing; it picks the request endpoint in run() and
     * the target of the action button.
     */
    public EntryPoint entryPoint;

    public boolean hasPhotoUrl;

    /**
     * Last toolbar alpha from onScrollChanged, always in 0..255; notifyNetworkStatus reapplies it
     * when the connection comes back.
     */
    public int scrollAlpha;
    /**
     * While false the toolbar stays opaque, and scrolling recomputes scrollAlpha without applying
     * it.
     */
    public boolean networkAvailable;

    @BindColor(R.color.primary)
    public int COLOR_PRIMARY;

    @BindColor(R.color.offline)
    public int COLOR_OFFLINE;

    /**
     * toolbarDrawable is installed as the action bar background, so changing its alpha changes the
     * bar directly.
     */
    public ColorDrawable toolbarDrawable;
    public ColorDrawable offlineDrawable;

    /**
     * Location from the latest fetched geometry; onMapReady prefers it over the LAT/LNG extras.
     */
    public Location location;

    public boolean requesting;

    /**
     * Receives every RequestApi response started by run(), online or offline.
     */
    public RequestApi.Callback<Result> resultCallback = new RequestApi.Callback<Result>() {
        @Override
        public void onRequestApiResult(Context context, ReqCode queryType, Result object) {

            // Returns without touching views or the flag when the refresh layout is not bound.
            if (mSwipeRefreshLayout == null) {
                return;
            }

            // Only this one request code builds a result; any other code just falls through to
            // clear the flag and the spinner.
            if (queryType.ordinal() == 30) {
                boolean failed = true;

                // Data is read from results() of the response, not from the response object
                // itself.
                if (object instanceof POIDetailRequest && object.isOK()) {

                    POIDetailRequest request = ((POIDetailRequest) object).results();
                    if (request != null) {

                        // The name comes from the intent rather than the response, and the one
                        // response address fills both address fields.
                        DetailResult detailResult = new DetailResult()
                                .setName(poiName)
                                .setWebsite(request.website())
                                .setInternational_phone_number(request.getInternationPhoneNumber())
                                .setFormatted_phone_number(request.phoneNumber())
                                .setOpening_hours(request.getOpeningHours())
                                .setAddress(request.address())
                                .setFormatted_address(request.address())
                                .setGeometry(new Geometry().setLocation(request.getLocation()))
                                .setPlace_id(request.getPoiId())
                                .setPoiBankNextId(request.getPoiBankId())
                                .setDataSource(request.getDataSource())
                                .setPhotoReference(request.getPhotoReference())
                        ;

                        // Custom points keep a non-empty intent address and always take the intent
                        // coordinates. Other points take address and coordinates from the extras
                        // only when offline, replacing what the response said.
                        if (customPoi) {
                            if (TextUtils.isEmpty(address) == false) {
                                detailResult.setFormatted_address(address);
                            }
                            detailResult.setGeometry(new Geometry().setLocation(getLocationFromIntent()));
                        } else {
                            if (isNetworkAvailable() == false) {
                                detailResult.setFormatted_address(getIntent().getExtras().getString("ADDRESS"));
                                detailResult.setGeometry(new Geometry().setLocation(getLocationFromIntent()));
                            }
                        }

                        showDetailResult(new POIDetailResult().setResult(detailResult));

                        failed = false;
                    }
                }

                // A failed load shows a snackbar only for non-custom points; custom points fail
                // without a message.
                if (customPoi == false && failed) {
                    Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
                }
            }

            // Cleared on every path, failure included, so the next refresh can start a new
            // request.
            requesting = false;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Posting this Runnable, rather than calling run() at once, delays the first load until the
     * refresh layout has been attached, so its spinner can show.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spot_detail);

        L.i("");

        // Only a networkStatus() of 1 counts as online; then the toolbar starts fully transparent
        // so scrolling can fade it in, otherwise it stays opaque.
        networkAvailable = (networkStatus() == 1);

        Resources resources = getResources();
        offlineDrawable = new ColorDrawable(COLOR_OFFLINE);
        toolbarDrawable = new ColorDrawable(COLOR_PRIMARY);

        if (networkAvailable) {
            toolbarDrawable.setAlpha(0);
        }

        getSupportActionBar().setBackgroundDrawable(toolbarDrawable);

        // Gives the spacer view the system status bar height so the header can draw beneath it.
        $(R.id.statusBar).getLayoutParams().height =
                Util.getStatusBarHeight(SpotDetailActivity.this);

        final Bundle bundle = getIntent().getExtras();
        final String photoUrl = bundle.getString("PHOTO_URL");
        bundle.getString("GOOGLE_REF");

        // getInt returns 0 when the extra is absent, which falls into the 400 px minimum below.
        final int imgHeight = bundle.getInt("IMAGE:HEIGHT");
        customPoiId = bundle.getString("CUSTOM_POI_ID");
        customPoi = bundle.getBoolean("CUSTOM_POI_FLAG", false);

        if (!TextUtils.isEmpty(customPoiId) || customPoi) {
            customPoi = true;
        }

        if (customPoi) {
            address = bundle.getString("ADDRESS");
        }

        poiName = bundle.getString("NAME");
        keyword = bundle.getString("KEYWORD");
        entryPoint = (EntryPoint) bundle.getSerializable("ENTRY_POINT");
        // The instanceof test also turns a null extra into EXPLORE.
        entryPoint = (entryPoint instanceof EntryPoint) ? entryPoint : EntryPoint.EXPLORE;

        TripPlansActivity.compoundSwipeRefreshLayout(this, mSwipeRefreshLayout, this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        titleView = cardView.findViewById(R.id.text);
        titleView.setText(poiName);

        String aliasName = getIntent().getStringExtra("ALIAS_NAME");

        // With an alias the title reads as alias(name), for example "Home(Central Park)", except
        // when entered from POI_BANK.
        if (!TextUtils.isEmpty(aliasName) && (entryPoint != EntryPoint.POI_BANK)) {
            titleView.setText(new StringBuilder().append(aliasName).append("(").append(poiName).append(")").toString());
        }
        titleView.setTextColor(Color.WHITE);
        titleView.setShadowLayer(4, 1, 1, Color.BLACK);
        imageView = cardView.findViewById(R.id.image);
        // The header and its container share one height with a 400 px floor: an extra of 250 gives
        // 400, while 600 stays 600.
        if (imgHeight < 400) {
            imageView.getLayoutParams().height = 400;
            $(R.id.imageStuff).getLayoutParams().height = 400;
        } else {
            imageView.getLayoutParams().height = imgHeight;
            $(R.id.imageStuff).getLayoutParams().height = imgHeight;
        }

        // The gallery is one fifth of the screen width tall, for example 216 px on a 1080 px wide
        // screen.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        ((LinearLayout.LayoutParams) mGallery.getLayoutParams()).height = (int) (metrics.widthPixels / 5.0f);
        mGallery.requestLayout();

        hasPhotoUrl = (TextUtils.isEmpty(photoUrl) == false);
        boolean urlSet = hasPhotoUrl;

        // Demo mode uses a client request whose answer comes back through onRequestFinish; no
        // refresh is posted in this path.
        if (Console.INSTANCE.isDemo()) {
            String googlePlaceID = bundle.getString("GOOGLE_PLACE_ID");
            new ClientPoiDetailRequest(this, googlePlaceID)
                    .setCallback(SpotDetailActivity.this)
                    .forceLoad(ReqCode.QUERY_DEMO_POI_IN_TRIP);

            loadPhotos();
        } else {
            // Every other path posts the same Runnable; loadPhotos runs only when there is a photo
            // URL and both network checks pass.
            if (entryPoint == EntryPoint.POI_BANK) {
                mSwipeRefreshLayout.post(this);
            } else {
                if (urlSet && isNetworkAvailable() && (networkAvailable == true)) {
                    if (isNetworkAvailable()) {
                        mSwipeRefreshLayout.post(this);
                    } else {
                        mSwipeRefreshLayout.post(this);
                    }

                    loadPhotos();

                } else {
                    mSwipeRefreshLayout.post(this);
                }
            }
        }

        registerNetwork();
    }

    /**
     * For two entry point ordinals the button is left alone. Otherwise true enables it only while
     * the network is available, and false changes nothing here.
     */
    public final void updateButtonStatus(boolean b) {

        boolean enable = b;

        switch (entryPoint.ordinal()) {

            case 2:
            case 3:
                return;
        }

        if (enable) {
            enable = isNetworkAvailable();
            BaseFragment.updateBtnStatus(actionExpand, enable, this);
        }
    }

    @Override
    public void notifyNetworkStatus(int status, int statusCode) {
        // A statusCode of 1 means connected, the same rule onCreate applies to networkStatus().
        boolean connected = (statusCode == 1);
        networkAvailable = connected;

        boolean enable = false;

        // Status 3 leaves the button unselected, status 2 re-enables it and restores the toolbar
        // alpha from the last scroll, and any other status just selects it.
        switch (status) {
            case 3:
                updateButtonStatus(false);
                break;

            case 2:
                enable = true;
                updateButtonStatus(true);
                toolbarDrawable.setAlpha(scrollAlpha);
                break;

            default:
                enable = true;
                break;
        }

        actionExpand.setSelected(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // 1213 is the request code onClick uses when entered from POI_BANK. On success the trip
        // editor is brought to front, the event bus is re-registered, the keyword-tagged
        // detailResult is posted, and this screen finishes.
        if (requestCode == 1213) {
            Intent collectItPlus = new Intent(this, TripPlansEditActivity.class);
            collectItPlus.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivity(collectItPlus, options.toBundle());

            Events poiBankBus = Events.getInstance();
            poiBankBus.reregisterAll();

            detailResult.setKeyword(keyword);
            Events.AnsEvent event = new Events.AnsEvent(detailResult);
            Events bus = poiBankBus;
            if (bus != null) {
                bus.post(event);
            }

            finish();
        }
    }

    /**
     * One handler serves all four views and branches on the clicked view's id.
     */
    @Override
    @OnClick({2131362730, 2131361946, 2131363063, 2131363072})
    public void onClick(View v) {
        final View fromView = v;
        switch (v.getId()) {
            case R.id.actionExpand:

                if (detailResult == null) {
                    return;
                }

                // One entry ordinal hands the result straight to the trip editor, the same
                // sequence as onActivityResult; other entries open the collecting screen.
                if (entryPoint.ordinal() == 4) {
                    Intent collectItPlus = new Intent(this, TripPlansEditActivity.class);
                    collectItPlus.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                    startActivity(collectItPlus, options.toBundle());

                    Events poiBankBus = Events.getInstance();
                    poiBankBus.reregisterAll();

                    detailResult.setKeyword(keyword);
                    Events.AnsEvent event = new Events.AnsEvent(detailResult);
                    Events bus = poiBankBus;
                    if (bus != null) {
                        bus.post(event);
                    }

                    finish();
                } else {
                    // Anchor point in window coordinates: horizontal center of the button, one
                    // button height above its top. A button at (100,500), 80 wide and 40 high,
                    // gives (140,460).
                    int[] loc = new int[2];
                    fromView.getLocationInWindow(loc);
                    loc[0] = loc[0] + fromView.getMeasuredWidth() / 2;
                    loc[1] = loc[1] - fromView.getMeasuredHeight();

                    // The launching intent is reused, so all original extras travel on to the next
                    // screen with only the target class changed.
                    Intent intent = getIntent();
                    intent.setClass(SpotDetailActivity.this, CollectsItActivity.class);
                    intent.putExtras(intent.getExtras());

                    detailResult.setKeyword(keyword);

                    // The shared Gson is read while holding the AppParams monitor.
                    AppParams params = AppParams.instance;
                    Gson serializer;
                    synchronized (params) {
                        serializer = params.gson();
                    }

                    // detailResult travels as a JSON string, together with the anchor point and
                    // the entry point.
                    intent.putExtra("DETAIL_RESULT", serializer.toJson(detailResult));
                    intent.putExtra("VIEW_START", loc);
                    intent.putExtra("Palete", -1);
                    intent.putExtra("ENTRY_POINT", entryPoint);

                    // Only POI_BANK entries wait for a result, which returns to onActivityResult
                    // under code 1213.
                    if (entryPoint == EntryPoint.POI_BANK) {
                        startActivityForResult(intent, 1213, null);
                    } else {
                        startActivity(intent, null);
                    }
                }

                break;

            // Also reuses the launching intent, replacing ADDRESS with the fetched formatted
            // address. The map container, title and address are shared-element views named MSG,
            // NAME and ADDRESS, and the target layout must use these names.
            case R.id.cardView:
            case R.id.mapViewAddressStuff:
                ActivityOptionsCompat compat;

                Intent intent = getIntent();

                intent = intent.setClass(this, PoiOnMapActivity.class);

                if (detailResult != null) {
                    Bundle bundle = intent.getExtras();
                    bundle.putString("ADDRESS", detailResult.getFormatted_address());

                    intent.putExtras(bundle);

                    View fromView2 = $(R.id.mapParent);

                    compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<View, String>(fromView2, "MSG"),
                            new Pair<View, String>(titleView, "NAME"),
                            new Pair<View, String>($(R.id.poiAddress), "ADDRESS")
                    );

                    startActivity(intent, compat.toBundle());
                }

                break;

            // The website opens only when online and the URL is http or https per
            // URLUtil.isNetworkUrl; any other URL is ignored without a message, and offline shows
            // a snackbar.
            case R.id.poiWebSiteGroup:
                if (detailResult != null) {
                    if (isNetworkAvailable()) {
                        String url = detailResult.getWebsite();
                        if (URLUtil.isNetworkUrl(url)) {
                            // Custom tab with page title, animations, close icon and toolbar color
                            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                                    .setShowTitle(true)
                                    .setStartAnimations(this,
                                            android.R.anim.fade_in,
                                            android.R.anim.slide_out_right)
                                    .setExitAnimations(this,
                                            android.R.anim.slide_in_left,
                                            android.R.anim.fade_out)
                                    .setCloseButtonIcon(
                                            BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_cross_close))
                                    .setToolbarColor(getResources().getColor(R.color.primary))
                                    .build();

                            try {
                                customTabsIntent.launchUrl(this, Uri.parse(url));
                            } catch (android.content.ActivityNotFoundException e) {
                                // No browser handles custom tabs: the in-app web view opens it.
                                startActivity(new Intent(this, com.talraria.app.customtabs.WebviewActivity.class).putExtra("extra.url", url));
                            }
                        }
                    } else {
                        Snackbar.make(mSwipeRefreshLayout, R.string.snack_network_unavaliable, Snackbar.LENGTH_LONG).show();
                    }
                }
                break;

            // normalizeNumber strips formatting characters, and ACTION_DIAL opens the dialer
            // prefilled without placing the call; an empty number does nothing.
            case R.id.poiPhoneNumberGroup:
                if (detailResult != null) {
                    String number = detailResult.getFormatted_phone_number();
                    if (TextUtils.isEmpty(number) == false) {
                        String normalizedNumber = PhoneNumberUtils.normalizeNumber(number);
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setData(Uri.parse("tel:" + normalizedNumber));
                        startActivity(dial);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The result is cast unchecked to POIDetailResult, so any other type throws
     * ClassCastException.
     */
    @Override
    public void onHttpRequestResult(Context context, Object result) {
        showDetailResult((POIDetailResult) result);
    }

    /**
     * Client request answers, from the demo path in onCreate, are converted by
     * applyPoiDetailRequest.
     */
    @Override
    public void onRequestFinish(Context context, ReqCode queryType, Result request) {
        POIDetailRequest request1 = (POIDetailRequest) request;
        applyPoiDetailRequest(request1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        checkMenu(menu, mSwipeRefreshLayout);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Centers at zoom 13 on the fetched location, or on the LAT/LNG extras before one exists. The
     * marker uses the NAME extra, not the alias, and all gestures are off so the map stays a fixed
     * preview.
     */
    @Override
    public void onMapReady(GoogleMap readyMap) {
        Bundle bundle = getIntent().getExtras();

        Location location = this.location;

        if (location == null) {
            location = getLocationFromIntent();
        }

        readyMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                .zoom(13)
                .target(location.toLatLng())
                .build()));

        String name = bundle.getString("NAME");
        MarkerOptions opt = BaseFragment.buildMapViewCenterMarkerOpts(null, location).title(name);

        readyMap.setBuildingsEnabled(false);
        readyMap.setIndoorEnabled(false);
        BaseFragment.buildMapViewSetting(readyMap).addMarker(opt);

        UiSettings settings = readyMap.getUiSettings();
        settings.setMapToolbarEnabled(false);
        settings.setAllGesturesEnabled(false);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        streetViewPanorama.setPosition(getLocationFromIntent().toLatLng());
    }

    @Override
    public void onScrollChanged() {
        FrameLayout.LayoutParams param = ((FrameLayout.LayoutParams) imageView.getLayoutParams());

        // Parallax the header image and fade the toolbar in with the scroll position
        int imgHeight = param.height;
        float scrollY = scrollView.getScrollY();

        // Ratio of scroll to header height. With a 400 px header and 200 px scroll: ratio 0.5,
        // topMargin -70, and alpha 255 - 127 = 128. At 0 px scroll alpha is 0, and from 400 px on
        // it is 255.
        float ratio = scrollY / imgHeight;

        float distance = -(imgHeight * ratio * 0.35f);
        param.topMargin = (int) distance;
        imageView.requestLayout();

        scrollAlpha = 0xFF - (int) (Math.max(0, Math.min((1.0f - ratio) * 0xFF, 0xFF)));

        // Offline the toolbar keeps its opaque color; the status bar strip copies the toolbar
        // color so both fade together.
        if (networkAvailable == true) {
            toolbarDrawable.setAlpha(scrollAlpha);
            $(R.id.statusBar).setBackgroundColor(toolbarDrawable.getColor());
        }
    }

    @Override
    public void onRefresh() {
        // Posts rather than calling run() directly, the same way onCreate starts the first load.
        mSwipeRefreshLayout.post(this);
    }

    @Override
    public void run() {

        // Nothing to show the spinner on, so the load is skipped.
        if (mSwipeRefreshLayout == null) {
            return;
        }

        // Guards against overlapping loads. Each branch sets the flag when it starts a load; the
        // callback and showDetailResult clear it.
        if (requesting == false) {
            if (isNetworkAvailable()) {

                // POI_BANK entries use the bank endpoint with bank id, item id and data source.
                // MY_TRIP_EDIT entries use the collection endpoint with the item id only.
                String poiIdOrCollectionId = getIntent().getStringExtra("POI_ID_OR_COLLECTION_ID");
                String poiBankId = getIntent().getStringExtra("GOOGLE_PLACE_ID");
                String dataSource = getIntent().getStringExtra("GOOGLE_REF");

                L.d("===doGetPoiDetailRequest===" + "poiBankId=" + poiBankId + " poiId=" + poiIdOrCollectionId + " dataSource=" + dataSource);

                if (requesting == false) {
                    // Without a member no request starts and requesting stays false, so the
                    // spinner is switched off below.
                    Member member = member();
                    if (member != null) {
                        requesting = true;
                        if (entryPoint == EntryPoint.POI_BANK) {
                            RequestApi api = new RequestApi<>(this, POIDetailRequest.API_GET_POI_DETAIL_FROM_BANK, POIDetailRequest.class, resultCallback);
                            api.setRequest(new GetPoiDetailRequest(member, poiBankId, poiIdOrCollectionId, dataSource, true));
                            api.execute(ReqCode.QUERY_POI_DETAIL);
                        } else if (entryPoint == EntryPoint.MY_TRIP_EDIT) {
                            RequestApi api = new RequestApi<>(this, POIDetailRequest.API_GET_POI_DETAIL_FROM_COLLECTION, POIDetailRequest.class, resultCallback);
                            api.setRequest(new GetPoiDetailRequest(member, null, null, poiIdOrCollectionId));
                            api.execute(ReqCode.QUERY_POI_DETAIL);
                        } else {
                            TripRequest request = TripRequestMgr.getInstance().getTrip();

                            // The trip id is null for COLLECTIONS entries or when no trip is
                            // loaded; a null or empty id uses the collection endpoint, any other
                            // id the trip-scoped one.
                            String tripObjectId = (entryPoint == EntryPoint.COLLECTIONS) || (request == null) ? null : request.objectId();

                            if (tripObjectId == null || tripObjectId.equals("")) {
                                RequestApi api = new RequestApi<>(this, POIDetailRequest.API_GET_POI_DETAIL_FROM_COLLECTION, POIDetailRequest.class, resultCallback);
                                api.setRequest(new GetPoiDetailRequest(member, tripObjectId, null, poiIdOrCollectionId));
                                api.execute(ReqCode.QUERY_POI_DETAIL);
                            } else {
                                RequestApi api = new RequestApi<>(this, POIDetailRequest.API_GET_POI_DETAIL, POIDetailRequest.class, resultCallback);
                                api.setRequest(new GetPoiDetailRequest(member, tripObjectId, poiIdOrCollectionId, null));
                                api.execute(ReqCode.QUERY_POI_DETAIL);
                            }
                        }
                    }
                }
            } else {
                // Offline path: the same callback, but loaded through loadForReqCode instead of
                // execute.
                String poiIdOrCollectionId = getIntent().getStringExtra("POI_ID_OR_COLLECTION_ID");
                RequestApi api = new RequestApi<>(this, "https://backend.example/1/classes/PoiDetail", POIDetailRequest.class, resultCallback);
                api.setRequest(new POIDetailRequest(poiIdOrCollectionId));
                api.loadForReqCode(ReqCode.QUERY_POI_DETAIL);

                requesting = true;
            }
        }

        // The spinner mirrors the flag: a load already running keeps it spinning, and a load that
        // never started stops it.
        mSwipeRefreshLayout.setRefreshing(requesting);
    }

    /**
     * Bundle.getFloat returns 0 for a missing extra, so absent LAT/LNG give (0,0).
     */
    public final Location getLocationFromIntent() {
        Bundle extras = getIntent().getExtras();

        return new Location(
                extras.getFloat("LAT"),
                extras.getFloat("LNG"));
    }

    public void loadPhotos() {
    }

    public void applyPoiDetailRequest(POIDetailRequest request) {

        // A null request still reaches showDetailResult, which then clears detailResult and the
        // spinner without a snackbar.
        if (request == null) {
            showDetailResult(new POIDetailResult().setResult(null));
            return;
        }

        if (request.getPhotos() != null && request.getPhotos().size() > 0) {
            String urlReal = ((Photo) request.getPhotos().get(0)).getPhotoUrl();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int imgWidth = metrics.widthPixels;

            // Fills the size placeholder from the screen width at a 4:3 ratio, for example "nxn"
            // becomes "1080x810" on a 1080 px wide screen.
            String url = urlReal.replace("nxn", imgWidth + "x" + (int) (imgWidth * 0.75f));

            L.d("photoUrl: " + url);

            hasPhotoUrl = true;

            loadPhotos();
        }

        // Unlike resultCallback this keeps the response name and sets no formatted address, so
        // showDetailResult falls back to the plain address.
        DetailResult detailResult = new DetailResult()
                .setPlace_id(request.getPoiId())
                .setName(request.name())
                .setWebsite(request.website())
                .setInternational_phone_number(request.getInternationPhoneNumber())
                .setFormatted_phone_number(request.phoneNumber())
                .setOpening_hours(request.getOpeningHours())
                .setAddress(request.address())
                .setGeometry(new Geometry().setLocation(request.getLocation()));

        showDetailResult(new POIDetailResult().setResult(detailResult));
    }

    public void showDetailResult(POIDetailResult resultObj) {

        // A finishing activity ignores the result and leaves the flag and spinner as they are.
        if (isFinishing()) {
            return;
        }

        if (resultObj != null) {
            // A wrapper holding null still overwrites detailResult with null, then only clears the
            // flag and spinner.
            detailResult = resultObj.getResult();

            if (detailResult != null) {
                // Stored as the string "1" or "0" on the result passed to later screens.
                detailResult.setIsCustomPoiFlag(customPoi ? "1" :  "0");

                String aliasName = getIntent().getStringExtra("ALIAS_NAME");
                if (!TextUtils.isEmpty(aliasName) && (this.entryPoint != EntryPoint.POI_BANK)) {
                    titleView.setText(new StringBuilder().append(aliasName).append("(").append(poiName).append(")").toString());
                }

                if (!TextUtils.isEmpty(poiName)) {
                    detailResult.setName(poiName);
                }

                // Formatted address wins; if both are empty the previous text stays.
                if (!TextUtils.isEmpty(detailResult.getFormatted_address())) {
                    mAddress.setText(detailResult.getFormatted_address());
                } else if (!TextUtils.isEmpty(detailResult.getAddress())) {
                    mAddress.setText(detailResult.getAddress());
                }

                OpeningHours openingHours = detailResult.getOpening_hours();

                // The instanceof test also skips a null value; weekday lines are joined with
                // newlines, and an empty list leaves the text unchanged.
                if (openingHours instanceof OpeningHours) {
                    List<String> weekday_text = Tag.list(openingHours.getWeekday_text());
                    if (weekday_text.isEmpty() == false) {
                        String working_hour = weekday_text.get(0);
                        for (int i = 1; i < weekday_text.size(); i++) {
                            String text = weekday_text.get(i);
                            working_hour = new StringBuilder().append(working_hour).append("\n").append(text).toString();
                        }
                        mOpeningHours.setText(working_hour);
                    }
                }

                mPhoneNum.setText(detailResult.getFormatted_phone_number());
                mWebSite.setText(detailResult.getWebsite());

                Geometry geometry = detailResult.getGeometry();

                // With a geometry the action button may be enabled and the location kept for the
                // map. Without one only a snackbar is shown, and the map still loads on the intent
                // coordinates.
                if (geometry != null) {
                    updateButtonStatus(true);
                    location = geometry.getLocation();
                } else {
                    Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops_poi_can_not_locate, Snackbar.LENGTH_LONG).show();
                }

                // getMapAsync delivers the map to onMapReady, which reads the location stored just
                // above.
                MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);

                // After the first successful result the swipe gesture is disabled, so the details
                // cannot be reloaded by pulling.
                mSwipeRefreshLayout.setEnabled(false);
            }

        } else {
            Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
        }

        requesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
