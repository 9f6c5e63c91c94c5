/*
 * Lists the flight options passed in the intent, lets the user pick one, and opens
 * TripFlightsDetailActivity for that flight, passing on the route context extras. Selection is
 * tracked in two places: mSelectedIndex and each flight part's checked flag. Tapping a row
 * unchecks the previous one and checks the new one. When the detail screen returns OK with data,
 * that result goes straight to this screen's caller and this screen closes. onAddByManual launches
 * TripFlightDetailInputActivity through an activity-result launcher registered in onCreate.
 */
package com.talraria.app.feature.trip.route;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.util.AFR;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.route.adapter.TripFlightCellAdapter;
import com.talraria.app.feature.trip.route.adapter.tag.search.TripSearchAddByManualTag;
import com.talraria.app.feature.trip.route.adapter.tagFalcon.FlightCellTag;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class TripFlightsOptsActivity extends OffLineActivity implements View.OnClickListener
        , TripSearchAddByManualTag.TripSearchAddByManualCallback {

    public final static String _DATA_FLIGHTS = "_DATA_FLIGHTS";

    @BindView(R.id.actionDone)
    View mActionDone;

    @BindView(R.id.flightOptPanel)
    View mPanel;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDE_LINE;

    @BindDimen(R.dimen.t16)
    int _T16;

    /**
     * mData is the list from the _DATA_FLIGHTS extra with one extra entry appended. mSelectedIndex
     * stays -1 until a row is chosen.
     */
    private List<FalconRequest.FalconPart> mData;
    private int mSelectedIndex = -1;
    private TripFlightCellAdapter mFlightCellAdapter;

    private boolean mIsFromQrCode;
    private String mTripId;
    private String mFromPoiId;
    private String mToPoiId;
    private int mRevision;
    private ActivityResultLauncher mAddFlightByManual;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_FLIGHT_DETAIL is the request code used for the detail screen. Only an OK result with data closes
        // this screen, so backing out of the detail screen returns to the list.
        if (requestCode == AFR.ACTION_FLIGHT_DETAIL && resultCode == RESULT_OK) {
            if (data != null) {
                // The detail screen's intent is passed on unchanged, so the caller receives either
                // the flight or the remove index and flag.
                setResult(RESULT_OK, data);

                finish();
            }
        }
    }

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionDone:
                // Tapping done with no selection shows a hint instead of opening the detail
                // screen.
                if (mSelectedIndex > -1) {
                    // These extra keys match the ones TripFlightsDetailActivity reads in onCreate.
                    // The result comes back to onActivityResult under ACTION_FLIGHT_DETAIL.
                    startActivityForResult(new Intent(this, TripFlightsDetailActivity.class)
                            .putExtra("_IS_QR_CODE", mIsFromQrCode)
                            .putExtra("_TRIP_ID", mTripId)
                            .putExtra("fromPoi", mFromPoiId)
                            .putExtra("toPoi", mToPoiId)
                            .putExtra("revision", mRevision)
                            .putExtra(TripFlightsDetailActivity._DATA_FLIGHTS_DETAIL, mData.get(mSelectedIndex))
                            , AFR.ACTION_FLIGHT_DETAIL);
                } else {
                    Snackbar.make(mPanel, R.string.flight_please_select_one, Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.flightNoItem:
                FlightCellTag tag = (FlightCellTag) view.getTag();
                FalconRequest.FalconPart cell = tag.getCell();

                if (mData == null || cell == null) break;
                // The previous row is unchecked and redrawn before the new one is checked, so only
                // one row shows as checked.
                if (mSelectedIndex > -1 && mFlightCellAdapter != null) {
                    FalconRequest.FalconPart part = mData.get(mSelectedIndex);
                    if (part != null) {
                        part.setChecked(false);
                    }
                    mFlightCellAdapter.notifyItemChanged(mSelectedIndex);
                }

                // indexOf matches by equals. A cell that is not found gives -1, which hides done
                // below.
                mSelectedIndex = mData.indexOf(cell);
                cell.setChecked(true);
                // Only the tapped row is redrawn, through its tag, at its current adapter
                // position.
                tag.updateView(tag.getBindingAdapterPosition(), cell);

                mActionDone.setVisibility(mSelectedIndex > -1 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_flight_no_options);
        mIsFromQrCode = getIntent().getBooleanExtra("_IS_QR_CODE", false);
        mTripId = getIntent().getStringExtra("_TRIP_ID");
        mFromPoiId = getIntent().getStringExtra("fromPoi");
        mToPoiId = getIntent().getStringExtra("toPoi");
        mRevision = getIntent().getIntExtra("revision", -1);

        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));
        // Done is visible from the start, before any selection, so onClick shows a hint until a
        // row is picked.
        findViewById(R.id.actionDone).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_flight_details);

        mSwipeRefreshLayout.setEnabled(false);

        // When the extra is absent this is null; then no entry is appended and the adapter
        // receives null.
        mData = getIntent().getParcelableArrayListExtra(_DATA_FLIGHTS);

        DividerItemDecoration decorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decorator.setDrawable(DIVIDE_LINE);
        mRecyclerView.addItemDecoration(decorator);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (mData != null) {
            // One part built with -1 goes after the received flights, so the adapter receives one
            // more item than was passed in. For example, 3 flights give a list of 4.
            mData.add(new FalconRequest.FalconPart(-1));
        }
        mFlightCellAdapter = new TripFlightCellAdapter(this, mData, this);
        mFlightCellAdapter.setCallback(this);
        mRecyclerView.setAdapter(mFlightCellAdapter);

        // The launcher is registered during onCreate, as the activity-result API requires
        // registration before the activity starts. Its results go to ActivityResultHandler built
        // with 1.
        mAddFlightByManual = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultHandler(this, 1));
    }

    @Override
    public final void notifyNetworkStatus(int status, int type) {
    }

    @Override
    public final void onAddByManual() {
        // Nothing is launched while the launcher is unregistered.
        if (mAddFlightByManual != null) {
            Intent intent = new Intent(this, TripFlightDetailInputActivity.class);
            // The _PREFIXED_DATE extra from this screen's own intent is passed on unchanged; it is
            // null if that extra was absent.
            intent.putExtra("_PREFIXED_DATE", getIntent().getStringExtra("_PREFIXED_DATE"));
            mAddFlightByManual.launch(intent);
        }
    }
}
