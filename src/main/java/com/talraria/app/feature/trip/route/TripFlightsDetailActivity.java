/*
 * Shows one flight's number, duration, airline, airports and airline logo from a flight part
 * parcelled into the intent, and returns a result to the caller. onCreate reads the intent extras
 * into fields. onClick then returns the flight when done is tapped and returns a remove flag with
 * the flight's index when remove is tapped. When the screen was opened from a QR code with a trip,
 * both POI ids and a revision, done starts a route fetch instead. handleRouteResult turns an OK
 * route result into a post that adds the flight to the route. The swipe-refresh spinner runs while
 * requests are pending.
 */
package com.talraria.app.feature.trip.route;

import androidx.work.WorkManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.CollectionsApiCallback;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetRouteRequest;
import com.talraria.app.request.cloud.PostRouteRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class TripFlightsDetailActivity extends OffLineActivity implements View.OnClickListener {

    public final static String _DATA_FLIGHTS_DETAIL_IS_SHOW_REMOVE = "_DATA_FLIGHTS_DETAIL_IS_SHOW_REMOVE";
    public final static String _DATA_FLIGHTS_DETAIL = "_DATA_FLIGHTS_DETAIL";
    /**
     * These keys are built by suffix from _DATA_FLIGHTS_DETAIL, so they hold
     * "_DATA_FLIGHTS_DETAIL_REMOVE" and "_DATA_FLIGHTS_DETAIL_INDEX". Callers reading the result
     * must use these constants.
     */
    public final static String _DATA_FLIGHTS_DETAIL_REMOVE = _DATA_FLIGHTS_DETAIL + "_REMOVE";
    public final static String _DATA_FLIGHTS_DETAIL_INDEX = _DATA_FLIGHTS_DETAIL + "_INDEX";

    @BindView(R.id.actionDone)
    View mActionDone;

    @BindView(R.id.flightDetailPanel)
    View mPanel;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.flightNo)
    TextView mFlightNo;

    @BindView(R.id.flightNoTime)
    TextView mFlightNoTime;

    @BindView(R.id.flightNoArrival)
    TextView mFlightNoArrival;

    @BindView(R.id.flightNoDeparture)
    TextView mFlightNoDeparture;

    @BindView(R.id.flightNoAirline)
    TextView mFlightNoAirline;

    @BindView(R.id.flightNoIcon)
    TalrariaImageView mFlightNoIcon;

    @BindView(R.id.flightNoRemove)
    View mRemove;

    @BindString(R.string.time_units)
    String _TIME_UNITS;

    @BindString(R.string.time_unit)
    String _TIME_UNIT;

    @BindDimen(R.dimen.t16)
    int _T16;

    /**
     * Route context filled from the intent in onCreate. mRevision defaults to -1 when the extra is
     * absent, and onClick treats that as not ready.
     */
    private boolean mIsFromQrCode;
    private String mTripId;
    private String mFromPoiId;
    private String mToPoiId;
    private int mRevision;

    /**
     * The flight shown here, read from the _DATA_FLIGHTS_DETAIL extra. When it is null, onCreate
     * fills no views.
     */
    private FalconRequest.FalconPart mData;
    /**
     * The logo link, or null when the airline has no logo.
     */
    private String mLink;
    /**
     * The flight's position in the caller's list, -1 when not given. It is returned with the
     * remove result.
     */
    private int mDataIndex;

    /**
     * A route update is posted only for an OK GetRouteRequest whose route has both a start and an
     * end location and when a member is logged in; the request is sent under POST_FLIGHTS. A route
     * missing either location shows an oops snackbar. The spinner keeps running only when the post
     * was sent. It is stopped in every other case, including another result type, a failed result
     * or a null route.
     */
    public static void handleRouteResult(TripFlightsDetailActivity activity, FalconRequest.FalconPart inputPart, TripRequest currentTrip, POIInTripRequest transportFlightPoi, Result result) {
        boolean isPosted = false;
        if (result instanceof GetRouteRequest && result.isOK()) {
            RouteRequest routeRequest = ((GetRouteRequest) result).results();
            if (routeRequest != null) {
                if (routeRequest.startLocation() != null && routeRequest.endLocation() != null) {
                    Member member = activity.member();

                    // isPosted also sets the spinner at the end.
                    if (isPosted = member != null) {
                        // The start POI carries the flight transport POI's object id,
                        // transportation type 8, the route's object id and the start address. The
                        // end POI below carries only an address and coordinates.
                        POIInTripRequest startPoi = new POIInTripRequest()
                                .setObjectId(transportFlightPoi.getObjectId())
                                .setTransportationType(8)
                                .setParseRouteObjectId(routeRequest.getObjectId())
                                .setAddress(routeRequest.getStartAddress());
                        // Index 0 of the location list becomes the latitude and index 1 the
                        // longitude, each as a string. For example, [25.03, 121.56] gives latitude
                        // "25.03" and longitude "121.56".
                        startPoi = routeRequest.startLocation() == null ? startPoi : startPoi.setLatitude(String.valueOf(routeRequest.startLocation().get(0))).setLongitude(String.valueOf(routeRequest.startLocation().get(1)));
                        PoiInTripWrapper startWrapper = new PoiInTripWrapper();
                        startWrapper.setType("Content");
                        startWrapper.setPoiInTripRequest(startPoi);

                        POIInTripRequest endPoi = new POIInTripRequest()
                                .setAddress(routeRequest.getEndAddress());
                        endPoi = routeRequest.endLocation() == null ? endPoi : endPoi.setLatitude(String.valueOf(routeRequest.endLocation().get(0))).setLongitude(String.valueOf(routeRequest.endLocation().get(1)));
                        PoiInTripWrapper endWrapper = new PoiInTripWrapper();
                        endWrapper.setType("Content");
                        endWrapper.setPoiInTripRequest(endPoi);
                        // The wrappers are linked both ways, so the post request receives a
                        // two-node chain that starts at startWrapper.
                        endWrapper.setLastWrapper(startWrapper);
                        startWrapper.setNextWrapper(endWrapper);

                        RequestResultCallback requestResultCallback = new RequestResultCallback(activity);
                        // The input flight is added to the list returned by flights(), and that
                        // list is what gets posted.
                        List<FalconRequest.FalconPart> falconParts = routeRequest.flights();
                        falconParts.add(inputPart);

                        RequestApi requestApi = new RequestApi(activity, RouteRequest.API_POST, PostRouteRequest.class, requestResultCallback);
                        // The revision is sent as the string form of the activity's mRevision, so
                        // 3 becomes "3".
                        requestApi.assignRequestForm(new PostRouteRequest(member, currentTrip, startWrapper, falconParts).setRevision(String.valueOf(activity.mRevision)));
                        requestApi.loadForReqCode(ReqCode.POST_FLIGHTS);
                    }
                } else {
                    // unbind sets this field to null, so the snackbar and spinner calls are
                    // guarded.
                    if (activity.mSwipeRefreshLayout != null) {
                        Snackbar.make(activity.mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }
                    isPosted = false;
                }
            }
        }

        if (activity.mSwipeRefreshLayout != null) {
            activity.mSwipeRefreshLayout.setRefreshing(isPosted);
        }
    }

    /**
     * Both done and remove reach this method through the debouncing listeners the binding class
     * installs.
     */
    @OnClick({R.id.actionDone, R.id.flightNoRemove})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionDone:
                // In the QR flow, done fetches the route instead of returning. It needs a member,
                // a non-empty trip id, from id and to id, and a revision of at least 0. If any is
                // missing, nothing is sent and the spinner is turned off.
                if (mIsFromQrCode) {
                    boolean isReady = member() != null && mIsFromQrCode && !TextUtils.isEmpty(mTripId)
                            && !TextUtils.isEmpty(mFromPoiId) && !TextUtils.isEmpty(mToPoiId)
                            && mRevision > -1;
                    if (isReady) {
                        TripRequest currentTripForSdk = new TripRequest().setObjectId(mTripId);
                        POIInTripRequest startPoi = new POIInTripRequest().setObjectId(mFromPoiId);
                        POIInTripRequest endPoi = new POIInTripRequest().setObjectId(mToPoiId);
                        CollectionsApiCallback callback = new CollectionsApiCallback(this, mData, currentTripForSdk, startPoi, endPoi);
                        // The GET request names the trip, the start POI and both POI ids, and it
                        // is parsed with RouteRequest.GSON. Its result goes to
                        // CollectionsApiCallback, which holds the flight, the trip and both POIs.
                        GetRouteRequest getRouteRequest = new GetRouteRequest(currentTripForSdk, startPoi)
                                .setParsePoiObjectId(null)
                                .setFromPoiId(startPoi.getObjectId())
                                .setToPoiId(endPoi.getObjectId());
                        RequestApi requestApi = new RequestApi(this, RouteRequest.API_GET, GetRouteRequest.class, callback);
                        requestApi.assignRequestForm(getRouteRequest);
                        requestApi.applyGson(RouteRequest.GSON);
                        requestApi.loadForReqCode(ReqCode.GET_ROUTE_DATA);
                    }
                    mSwipeRefreshLayout.setRefreshing(isReady);
                } else {
                    // Outside the QR flow, done hands the flight back to the caller under
                    // _DATA_FLIGHTS_DETAIL and closes the screen.
                    Intent data = new Intent().putExtra(_DATA_FLIGHTS_DETAIL, mData);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.flightNoRemove:
                // Remove returns only the index and a true flag, not the flight itself.
                setResult(RESULT_OK, new Intent()
                        .putExtra(_DATA_FLIGHTS_DETAIL_INDEX, mDataIndex)
                        .putExtra(_DATA_FLIGHTS_DETAIL_REMOVE, true));
                // finish() only schedules the close, so the cancellation below still runs.
                finish();

                TripRequest tripRequest =  TripRequestMgr.getInstance().getCurrentTripRequest();
                String combinedKey = null;

                if (tripRequest != null) {
                    // The work tag joins the trip id, "flightNo" and the flight number with "#".
                    // For example, trip "t1" and flight "BR123" give "t1#flightNo#BR123". Nothing
                    // is cancelled when there is no current trip.
                    combinedKey = TextUtils.join("#", new String[]{tripRequest.objectId(), "flightNo", mData.number()});
                    WorkManager.getInstance(this).cancelAllWorkByTag(combinedKey);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_flight_no_detail);

        // These keys are the literal strings TripFlightsOptsActivity uses when it launches this
        // screen.
        mIsFromQrCode = getIntent().getBooleanExtra("_IS_QR_CODE", false);
        mTripId = getIntent().getStringExtra("_TRIP_ID");
        mFromPoiId = getIntent().getStringExtra("fromPoi");
        mToPoiId = getIntent().getStringExtra("toPoi");
        mRevision = getIntent().getIntExtra("revision", -1);

        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_flight_details);

        // Pull-to-refresh is turned off. The layout serves only as a spinner that code switches on
        // and off.
        mSwipeRefreshLayout.setEnabled(false);

        mData = getIntent().getParcelableExtra(_DATA_FLIGHTS_DETAIL);

        mDataIndex = getIntent().getIntExtra(_DATA_FLIGHTS_DETAIL_INDEX, -1);

        // The default false shows done and hides remove with INVISIBLE, which keeps its space in
        // the layout. True shows remove and removes done with GONE.
        boolean isShowRemove = getIntent().getBooleanExtra(_DATA_FLIGHTS_DETAIL_IS_SHOW_REMOVE, false);

        if (mData != null) {
            mFlightNo.setText(mData.number());

            mFlightNoTime.setText(Util.formatDuration(mData.duration(), this));

            // Airline, arrival and departure are read without null checks, so the flight part must
            // carry all three.
            FalconRequest.Part airline = mData.airline();

            mFlightNoAirline.setText(airline.name());
            mFlightNoArrival.setText(mData.arrival().name());
            mFlightNoDeparture.setText(mData.departure().name());

            Photo photo = airline.logo();
            // A missing logo gives a null link, and that null is passed to setImage unchanged.
            mLink = photo == null ? null : photo.photoLink();

            mFlightNoIcon.setImage(mLink);

            mRemove.setVisibility(isShowRemove ? View.VISIBLE : View.INVISIBLE);
            mActionDone.setVisibility(isShowRemove ? View.GONE : View.VISIBLE);

            Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.2f);
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int status, int type) {
    }
}
