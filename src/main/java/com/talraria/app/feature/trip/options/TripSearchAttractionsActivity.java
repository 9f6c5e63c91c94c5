/*
 * Hosts a POI search screen and, when an AnsEvent arrives on the Events bus, acts on the stored
 * entry point. From a QR code scan, it installs request filters for the scanned trip and queries
 * that trip's POIs through DiscoverResultCallback. From a journal POI change, it re-posts the
 * event and closes. Otherwise it just closes. handleAddPoiResult later removes the same filters
 * and, on success, opens TripPlansEditActivity. Activity results and permission results meant for
 * the POIs fragment are forwarded to it.
 */
package com.talraria.app.feature.trip.options;

import binding.ResourceStringBinder;
import android.view.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.util.AFR;
import com.talraria.app.AppParams;
import com.talraria.app.Barcode;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.RequestApiExt;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverResultCallback;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest;
import com.talraria.app.feature.trip.edit.filter.FilterPutPoiIntoTrip;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddPoiRequest;
import com.talraria.app.request.cloud.GetPoiInTripRequest;
import com.talraria.app.request.cloud.GetPoiInTripResult;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public class TripSearchAttractionsActivity extends OffLineActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;

    /** Bound by TripSearchAttractionsActivity_ViewBinding. */
    Toolbar mToolbar;
    View toolBarPanel;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void notifyNetworkStatus(int oldState, int newState) {

    }

    public final void handleAddPoiResult(Result result) {

        RequestApiExt requestApiExt = RequestApiExt.getInstance();
        // Filter slots 0 and 2, set by the QR code branch of onReceive, are removed first. This
        // happens even when the views are gone.
        requestApiExt.removeFilter(0);
        requestApiExt.removeFilter(2);

        // The spinner here is swipeRefreshLayout1, looked up by id, not the mSwipeRefreshLayout
        // field.
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout1);

        if(null == swipeRefreshLayout) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);

        // Success needs a non-null AddPoiRequest result that reports OK. Anything else shows a
        // short error snackbar and keeps the screen open.
        if(null == result || !(result instanceof AddPoiRequest) || !result.isOK()) {
            Snackbar.make(swipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // On success the trip plan editor opens and this screen closes.
        startActivity(new Intent(this, TripPlansEditActivity.class));
        supportFinishAfterTransition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        switch (requestCode) {
            // Only request ACTION_SEARCH with RESULT_OK reaches the POIs fragment. Every other result stops
            // here.
            case AFR.ACTION_SEARCH: {
                switch (resultCode) {
                    case RESULT_OK:
                        fragment = fragmentManager.findFragmentById(R.id.POIsFragment);
                        break;
                }
            }
        }

        if(null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        switch (requestCode) {
            // Only permission request ACTION_REQUEST_LOCATION is forwarded to the POIs fragment.
            case AFR.ACTION_REQUEST_LOCATION: {
                fragment = fragmentManager.findFragmentById(R.id.POIsFragment);
                break;
            }
        }

        if(null != fragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_search_attraction);
        makeStatusTransparent(true);
        // Registers for bus events here and unregisters in onDestroy. Each onReceive branch also
        // unregisters, so each registration handles at most one AnsEvent.
        Events.getInstance().register(this);
        initActionBar(this, (Toolbar) $(R.id.toolbar));
        // Pull-to-refresh is disabled, so the layout only shows progress.
        findViewById(R.id.swipeRefreshLayout1).setEnabled(false);
    }

    @Override
    public void onDestroy() {
        Events.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Every item is reported as handled by returning true, including
        // items the superclass passes over.
        switch (item.getItemId()) {
            case android.R.id.home: {
                compatFinish();
                break;
            }
            default:
                super.onOptionsItemSelected(item);
                break;
        }

        return true;
    }

    @org.greenrobot.eventbus.Subscribe
    public void onReceive(final Events.AnsEvent event) {
        // Reads the EntryOfPutTrip entry point through ResourceStringBinder. The default "NONE"
        // leads to the default branch.
        String entry = ResourceStringBinder.bind(AppParams.getInstance(), new StringBuilder(), ":entryPoint", 0).getString("EntryOfPutTrip", "NONE");

        switch (entry) {
            case "FROM_QR_CODE_VISION":
                // Unregistering first keeps a second event from starting another query.
                Events.getInstance().unregister(this);

                // The scanned barcode must be in the intent under QR_CODE_RESULT. Its getTi()
                // value is the trip object id used by both filters and by the request.
                final Barcode barcode = getIntent().getParcelableExtra("QR_CODE_RESULT");
                final FilterMyTripRequest filter = FilterMyTripRequest.getInstance();
                filter.reset();
                filter.setTripObjectId(barcode.getTi());

                // Slot 0 holds the reset FilterMyTripRequest for the scanned trip, and slot 2
                // holds a FilterPutPoiIntoTrip for the same trip. handleAddPoiResult removes both.
                RequestApiExt requestApiExt = RequestApiExt.getInstance();
                requestApiExt.addFilter(0, filter);
                requestApiExt.addFilter(2, new FilterPutPoiIntoTrip(barcode.getTi()));

                SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout1);

                RequestApi api = new RequestApi(this, POIInTripRequest.API_GET, GetPoiInTripResult.class,
                        new DiscoverResultCallback(this, swipeRefreshLayout, event, barcode, filter, 2)
                );
                api.assignRequestForm(
                        new GetPoiInTripRequest(member(), new TripRequest().setObjectId(barcode.getTi()), Integer.MAX_VALUE)
                );
                api.loadForReqCode(ReqCode.QUERY_POI_IN_TRIP);

                // The spinner starts as the query is sent, and the response goes to
                // DiscoverResultCallback.
                swipeRefreshLayout.setRefreshing(true);
                break;
            case "FROM_JOURNAL_CHANGE_POI":
                // The event is re-posted only after unregistering, so this activity does not
                // receive it again before it finishes.
                Events events = Events.getInstance();
                events.unregister(this);
                events.post(event);
                finish();
                break;
            default:
                // Any other entry point just stops listening and closes the screen.
                Events.getInstance().unregister(this);
                finish();
                break;
        }
    }
}
