/*
 * Screen where the user types a flight number to find a flight for a trip. onCreate reads the
 * trip, revision and POI ids from the intent. A submit from the keyboard or the done action cleans
 * up the number, reuses the last results when the number matches, and otherwise starts a Falcon
 * search while mIsQuerying drives the spinner. handleQueryResult and FlightSearchQueryCallback
 * both apply a finished query. One flight opens the detail screen and several open the options
 * list. An OK result with data from either screen is passed to this activity's caller and the
 * activity finishes.
 */
package com.talraria.app.feature.trip.route;

import app.callbacks.CallbackDispatcher;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.route.adapter.TripFlightSearchCellAdapter;
import com.talraria.app.feature.trip.route.falcon.Falcon;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TripFlightSearchActivity extends OffLineActivity implements TripFlightSearchCellAdapter.TripFlightSearchListener {

    /**
     * Intent extra keys that onCreate reads and showFlightResults forwards to the next screen.
     * _PREFIXED_DATE is copied from this activity's own intent.
     */
    public static final String _IS_QR_CODE = "_IS_QR_CODE";
    public static final String _TRIP_ID = "_TRIP_ID";
    public static final String _REVISION = "revision";
    public static final String _FROM_POI = "fromPoi";
    public static final String _TO_POI = "toPoi";
    public static final String _PREFIXED_DATE = "_PREFIXED_DATE";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private boolean mIsFromQrCode;
    /**
     * True from the start of a search until its result is applied. It blocks new submits and sets
     * the spinner.
     */
    private boolean mIsQuerying;

    /**
     * Last shown results, reused without a network call when the same cleaned number equals
     * mLastFlightNo.
     */
    private List<FalconRequest.FalconPart> mCurrentQueryData;

    private String mFlightNo;
    /**
     * Set only in handleQueryResult, to the key of the query that returned data.
     */
    private String mLastFlightNo;
    private String mTripId;
    private String mFromPoiId;
    private String mToPoiId;
    private int mRevision;
    private ActivityResultLauncher<Intent> mAddFlightByManual;

    private TripFlightSearchCellAdapter mAdapter;

    /**
     * Shows the manual-entry option in the list and syncs the spinner with the querying flag.
     */
    public static void updateRefreshState(final TripFlightSearchActivity activity) {
        if (activity.mAdapter != null)
            activity.mAdapter.showAddByManual();
        activity.mSwipeRefreshLayout.setRefreshing(activity.mIsQuerying);
    }

    @Override
    public final void notifyNetworkStatus(int previous, int current) {
    }

    /**
     * Does nothing while mBigParentPanel is null.
     */
    public final void showMessage(int resId) {
        if (null != mBigParentPanel) {
            Snackbar.make(mBigParentPanel, resId, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignored once mSwipeRefreshLayout is null. A null json posts a RouteRunnable to the main
     * thread. Otherwise the "flights" array is read into FalconParts with Gson, and the parts are
     * shown before the spinner is updated.
     */
    public static void handleQueryResult(final TripFlightSearchActivity activity, String key, final JsonObject json) {
        if (activity.mSwipeRefreshLayout != null) {
            activity.mIsQuerying = false;
            if (json == null) {
                Util.postOnMainThread(new RouteRunnable(activity, 0));
            } else {
                activity.mLastFlightNo = key;
                final JsonArray data = json.getAsJsonObject().get("flights").getAsJsonArray();
                List<FalconRequest.FalconPart> result = Result.GSON.fromJson(data, new TypeToken<List<FalconRequest.FalconPart>>() {
                }.getType());
                activity.showFlightResults(result);
                activity.mSwipeRefreshLayout.setRefreshing(activity.mIsQuerying);
            }
        }
    }

    public static void setCurrentQueryData(TripFlightSearchActivity activity, List<FalconRequest.FalconPart> currentQueryData) {
        activity.mCurrentQueryData = currentQueryData;
    }

    public static void clearQuerying(TripFlightSearchActivity activity) {
        activity.mIsQuerying = false;
    }

    /**
     * Returns false for a null or empty list and launches nothing. The cast below needs the list
     * to be an ArrayList, which Gson produces for a List type.
     */
    public final boolean showFlightResults(List<FalconRequest.FalconPart> flightTransportParts) {
        final boolean resultsOK = flightTransportParts != null && !flightTransportParts.isEmpty();
        if (resultsOK) {
            Util.hideKeyboardWithReceiver(this, mRecyclerView, null);
            if (!flightTransportParts.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra(_IS_QR_CODE, mIsFromQrCode)
                        .putExtra(_TRIP_ID, mTripId)
                        .putExtra(_FROM_POI, mFromPoiId)
                        .putExtra(_TO_POI, mToPoiId)
                        .putExtra(_REVISION, mRevision)
                        .putParcelableArrayListExtra("_DATA_FLIGHTS", (ArrayList<FalconRequest.FalconPart>) flightTransportParts);
                // Request code ACTION_FLIGHT_OPTIONS is for the list screen and ACTION_FLIGHT_DETAIL is for the detail screen.
                // onActivityResult handles both.
                if (flightTransportParts.size() > 1) {
                    // Several flights open the options list, which also gets the prefixed date.
                    intent.setClass(this, TripFlightsOptsActivity.class);
                    intent.putExtra(_PREFIXED_DATE, getIntent().getStringExtra(_PREFIXED_DATE));
                    startActivityForResult(intent, AFR.ACTION_FLIGHT_OPTIONS);
                } else {
                    // A single flight opens the detail screen, and that part is passed on its own
                    // as well.
                    intent.putExtra("_DATA_FLIGHTS_DETAIL", (Parcelable) flightTransportParts.get(0));
                    intent.setClass(this, TripFlightsDetailActivity.class);
                    startActivityForResult(intent, AFR.ACTION_FLIGHT_DETAIL);
                }
            }
        }
        return resultsOK;
    }

    @Override
    public final void onAddByManual() {
        // Passes the flight number as typed, not cleaned, along with the prefixed date.
        // ActivityResultHandler, registered in onCreate, handles the result.
        Intent mIntent = new Intent(this, TripFlightDetailInputActivity.class);
        mIntent.putExtra("_FLIGHT_NO", mFlightNo);

        Intent intent = getIntent();
        if (mIntent != null) {
            mIntent.putExtra(_PREFIXED_DATE, intent.getStringExtra(_PREFIXED_DATE));
        }
        mAddFlightByManual.launch(mIntent);
    }

    @Override
    public final void onSearchTextChanged(String flightNo) {
        // Keeps the raw text so that the done action can submit it later.
        this.mFlightNo = flightNo;
    }

    @Override
    public final void onSearchSubmitted(String flightNo) {
        this.mFlightNo = flightNo;
        // The length check runs before cleaning. "a-b" passes and becomes "AB", while "ca 1234"
        // becomes "CA1234".
        boolean fire = !mIsQuerying && !TextUtils.isEmpty(mFlightNo) && mFlightNo.length() >= 3;
        if (fire) {
            this.mFlightNo = mFlightNo.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
            if (mCurrentQueryData != null && !TextUtils.isEmpty(mLastFlightNo) && mFlightNo.equals(mLastFlightNo)) {
                showFlightResults(mCurrentQueryData);
                return;
            }

            // The spinner shows only if a search was actually started.
            mIsQuerying = startSearch(mFlightNo);
            mSwipeRefreshLayout.setRefreshing(mIsQuerying);
        } else {
            // Also shown when a query is already running.
            showMessage(R.string.flight_input_format_is_wrong);
        }
    }

    /**
     * Returns true once the search is dispatched, because the result arrives later through the
     * dispatcher.
     */
    private boolean startSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            CallbackDispatcher callback = new CallbackDispatcher(key, 20, this);

            Falcon.getInstance().search(key, callback);

            return true;
        }
        return false;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty result leaves the user on this screen to search again.
        if ((requestCode == AFR.ACTION_FLIGHT_OPTIONS || requestCode == AFR.ACTION_FLIGHT_DETAIL) && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.actionDone)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionDone:
                // Applies the same rules as onSearchSubmitted, including the three-character check
                // on the raw text.
                if (mIsQuerying || mFlightNo == null || TextUtils.isEmpty(mFlightNo) || mFlightNo.length() < 3) {
                    showMessage(R.string.flight_input_format_is_wrong);
                    return;
                }
                this.mFlightNo = mFlightNo.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
                if (mCurrentQueryData != null && !TextUtils.isEmpty(mLastFlightNo) && mFlightNo.equals(mLastFlightNo)) {
                    showFlightResults(mCurrentQueryData);
                    return;
                }

                mIsQuerying = startSearch(mFlightNo);
                mSwipeRefreshLayout.setRefreshing(mIsQuerying);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_no_input);

        mIsFromQrCode = getIntent().getBooleanExtra(_IS_QR_CODE, false);
        mTripId = getIntent().getStringExtra(_TRIP_ID);
        mFromPoiId = getIntent().getStringExtra(_FROM_POI);
        mToPoiId = getIntent().getStringExtra(_TO_POI);
        // The revision is -1 when the intent lacks it.
        mRevision = getIntent().getIntExtra(_REVISION, -1);

        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        findViewById(R.id.actionDone).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_flight_details);
        // Pull-to-refresh is disabled, and the layout serves only as a spinner.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setAdapter(mAdapter = new TripFlightSearchCellAdapter(this, this));

        // Registered in onCreate, because activity result launchers must be registered before the
        // activity is started.
        mAddFlightByManual = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
    }
}
