/*
 * Shows a proposed itinerary of POIs passed in the intent, with its description, day and start
 * date, and returns whether the user accepted it. When the trip is not yet added, an Accept button
 * appears, a default result marking it not added is set at once, and per-POI sequence values from
 * a JSON map are applied. The requests are wrapped for the given day and shown in a list whose
 * rows open the spot detail screen.
 */
package com.talraria.app.feature.trip.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.journals.simple.SimpleJournalItemTag;
import com.talraria.app.feature.journals.simple.SimpleJournalListAdapter;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.Result;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.SortedList;

public class ChatGptTripConfirmActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra keys this screen reads; it also writes _IS_ADDED and _TYPE back in its result.
     */
    public static final String
            _DESCRIPTION = "description",
            _DATE = "Date",
            _DAY = "DAY",
            _POIS = "POIS";
    public static final String _TYPE = "_TYPE";
    public static final String _IS_ADDED = "_IS_ADDED";
    public static final String POI_SEQ_MAPPING = "POI_SEQ_MAPPING";

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.toolbarTitle)
    TextView mTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    private boolean mIsRoutingDone;
    private final Map<PoiInTripWrapper, StepsForWeb> mRoutings = new HashMap<>();

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionDone:
                // Accepting replaces the earlier default result with _IS_ADDED true and echoes the
                // preview data and trip ids, the type and the mapping key from the launching
                // intent.
                if (mIsRoutingDone) {
                    setResult(RESULT_OK, new Intent().putExtra(_IS_ADDED, true)
                            .putExtra("_PREVIEW_DATA_ID", getIntent().getStringExtra("_PREVIEW_DATA_ID"))
                            .putExtra("_PREVIEW_TRIP_ID", getIntent().getStringExtra("_PREVIEW_TRIP_ID"))
                            .putExtra(ChatGptTripConfirmActivity._TYPE, getIntent().getIntExtra(ChatGptTripConfirmActivity._TYPE, 0))
                            .putExtra("_MAPPING_KEY", getIntent().getLongExtra("_MAPPING_KEY", 0))
                    );
                    finish();
                } else {
                    Toast.makeText(this, R.string._route_calculating, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.simpleItem:
                // List rows carry a SimpleJournalItemTag; a row with no wrapper or no request does
                // nothing.
                PoiInTripWrapper wrapper = ((SimpleJournalItemTag) view.getTag()).wrapper;
                POIInTripRequest request = wrapper == null ? null : wrapper.getPoiInTripRequest();
                if (request != null) {
                    // The origin marker is set on the shared AppParams before the detail screen
                    // starts.
                    AppParams.getInstance().setFrom("FROM_JOURNAL_DISCOVER_ITEM");

                    startActivity(request.compoundSpotDetailIntentFromMyTrip(this));
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_ai_trip_confirm);

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        // The list has no refresh action, so the swipe gesture is turned off.
        mSwipeRefreshLayout.setEnabled(false);

        // A missing extra counts as not added.
        boolean isAdded = getIntent().getBooleanExtra(_IS_ADDED, false);

        if (!isAdded) {
            TextView actionDone = (TextView) $(R.id.actionDone);
            actionDone.setText(R.string._accept);
            actionDone.setVisibility(View.VISIBLE);

            // Set early so that leaving without Accept still returns RESULT_OK with _IS_ADDED
            // false; this result carries no trip id or type.
            setResult(RESULT_OK, new Intent().putExtra(_IS_ADDED, false)
                    .putExtra("_PREVIEW_DATA_ID", getIntent().getStringExtra("_PREVIEW_DATA_ID"))
                    .putExtra("_MAPPING_KEY", getIntent().getLongExtra("_MAPPING_KEY", 0))
            );
        }

        mTitle.setText(getString(R.string.title_itinerary));

        long date = getIntent().getLongExtra(_DATE, 0);
        // Missing extras default to a date of 0 and day 1.
        int day = getIntent().getIntExtra(_DAY, 1);
        String description = getIntent().getStringExtra(_DESCRIPTION);
        mDescription.setText(description);

        // Read as a typed Parcelable list; an absent extra gives null, which skips both the
        // sequence mapping and the route reset below.
        List<POIInTripRequest> requests = IntentCompat.getParcelableArrayListExtra(getIntent(), _POIS, POIInTripRequest.class);

        if (requests != null) {
            if (!isAdded) {
                String poiSeqMappingJson = getIntent().getStringExtra(POI_SEQ_MAPPING);
                // The JSON maps POI object ids to sequence strings: {"a1":"3"} gives the request
                // whose object id is a1 the index "3", while ids absent from the map or mapped to
                // an empty string keep their own value.
                Map<String, String> poiSeqMapping = poiSeqMappingJson == null ? null : (HashMap<String, String>) Result.GSON.fromJson(poiSeqMappingJson, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (poiSeqMapping != null) {
                    for (int index = 0; index < requests.size(); index++) {
                        POIInTripRequest request = requests.get(index);
                        String poiSeq = poiSeqMapping.get(request.getObjectId());
                        if (!TextUtils.isEmpty(poiSeq)) {
                            request.setPoiSequenceIndex(poiSeq);
                        }
                    }
                }
            }

            // Every POI's arrival route id is cleared, whether or not the trip is added.
            for (int index = 0; index < requests.size(); index++) {
                requests.get(index).setParseRouteObjectId(null);
            }
        }

        // Set before the list is built, so any Done click after onCreate returns the accepted
        // result.
        mIsRoutingDone = true;

        // With no POI extra, no wrapper list is made and the RecyclerView gets no adapter.
        SortedList wrapperList = (requests == null) ? null : MyTripPlansEditItemAdapter.createWrapperList(this, null, day, requests, null, null);

        if (wrapperList != null) {
            SimpleJournalListAdapter adapter = new SimpleJournalListAdapter(this, false, mRecyclerView, wrapperList, this, null);
            adapter.setStartDate(date);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int apiStatus) {
        // The offline bar of OffLineActivity already shows the state; this screen has nothing to redo.
    }
}
