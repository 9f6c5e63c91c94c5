/*
 * Shows a read-only itinerary for one journal day. onCreate reads the day, a POI list and a start
 * date from the launching intent, builds a sorted wrapper list and hands it to the adapter, with
 * this activity as the row click listener. A click on a POI row records an entry point and opens
 * that spot's detail screen.
 */
package com.talraria.app.feature.journals.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;

import java.util.ArrayList;

public class SimpleJournalListActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * These are intent extra keys: the start date is read as a long, the day as an int and the
     * POIs as a parcelable list.
     */
    public static final String _DATE = "Date";
    public static final String _DAY = "DAY";
    public static final String _POIS = "POIS";

    @BindView(R.id.toolbarTitle)
    TextView mTitle;

    @BindView(R.id.contentPanel)
    RecyclerView mRecyclerView;

    /**
     * The method is empty, so network status changes cause no action on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus)
    {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_journal_list);
        makeStatusTransparent(R.color.white, true);

        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mTitle.setText(getString(R.string.title_itinerary));

        // When the extras are absent, the day defaults to 1 and the start date to 0.
        final int day = getIntent().getIntExtra(_DAY, 1);
        final ArrayList<POIInTripRequest> requestArrayList = getIntent().getParcelableArrayListExtra(_POIS);
        final SortedList wrappers = requestArrayList == null ? null : MyTripPlansEditItemAdapter.createWrapperList(this, null, day, requestArrayList, null, null);

        final long startDate = getIntent().getLongExtra(_DATE, 0L);

        // Without a POI list no adapter is set and the list stays empty.
        if (wrappers != null)
        {
            final SimpleJournalListAdapter adapter = new SimpleJournalListAdapter(this, false, mRecyclerView, wrappers, this, null);
            // This is set before setAdapter so that the day headers created afterwards receive the
            // start date.
            adapter.setStartDate(startDate);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.simpleItem)
        {
            // The row view's tag must hold its SimpleJournalItemTag, and a click with no wrapper
            // or no request does nothing.
            SimpleJournalItemTag tag = (SimpleJournalItemTag) v.getTag();
            PoiInTripWrapper wrapper = tag.wrapper;

            final POIInTripRequest request = wrapper == null ? null : wrapper.getRequest();

            if (request != null)
            {
                AppParams.getInstance().saveEntryPoint("FROM_JOURNAL_DISCOVER_ITEM");
                startActivity(request.compoundSpotDetailIntentFromMyTrip(this));
            }
        }
    }
}
