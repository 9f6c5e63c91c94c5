/*
 * Shows one titled row with a member's public trips in a nested list and a tripMore link.
 * updateView sets the title and, for a Member with no request pending, stores the member's user id
 * and calls requestTrips. requestTrips asks for three trips from offset zero through a
 * CollectionResultRouter. handleTripResult takes this tag and the response, ends the loading
 * state, shows at most two trips and clears mIsRequesting so that a later bind or retry can send a
 * new request.
 */
package com.talraria.app.personal.overview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.personal.trip.PersonalTripListAdapter;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.GetPublicTripRequest;
import com.talraria.core.Result;

import java.util.List;

public class OverviewTripTag extends Tag implements OverviewItemMoreListener, View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tripMore)
    View mTripMore;

    @BindView(R.id.moreText)
    TextView mMoreText;

    @BindDrawable(R.drawable.divider_line_cd7d7d7_padding_16)
    Drawable DIVIDER;

    private View.OnClickListener mOnClickListener;

    private final PersonalTripListAdapter mPersonalTripListAdapter;

    private int[] mTitles;

    private boolean mIsRequesting;

    private int mOffset;

    private String mUserId;

    /**
     * mRecyclerView and DIVIDER are read right after super returns, so they must be bound by then.
     * The adapter shows loading until a response is handled.
     */
    public OverviewTripTag(Context context, ViewGroup parent, View.OnClickListener listener, int[] titles) {
        super(R.layout.adapter_item_personal_overview_trip, context, parent);

        mOnClickListener = listener;

        mPersonalTripListAdapter = new PersonalTripListAdapter(context, this, true);
        mPersonalTripListAdapter.setLoading(true);

        mTitles = titles;

        mRecyclerView.setAdapter(mPersonalTripListAdapter);

        mRecyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(DIVIDER);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    // At most two trips are shown; the "more" entry stays visible only when more than two came back.
    public static void handleTripResult(OverviewTripTag tag, Result result) {
        // mRecyclerView is null after unbind, so a late response is dropped.
        if (tag.mRecyclerView == null) {
            return;
        }

        tag.mPersonalTripListAdapter.clearData();
        tag.mIsRequesting = false;
        tag.mPersonalTripListAdapter.setLoading(false);

        boolean error = false;

        do {
            // Only a TripRequest that reports isOK counts. A null result fails the instanceof test
            // and is reported as an error.
            if (!(result instanceof TripRequest) || !result.isOK()) {
                error = true;
                break;
            }

            // The trips sit one level down: results() returns another TripRequest whose getResults
            // holds the list. A missing level is treated as empty, not as an error.
            TripRequest tripQuery = ((TripRequest) result).results();
            List<TripRequest> data = tripQuery != null ? tripQuery.getResults() : null;

            if (data == null || data.size() == 0) {
                break;
            }

            // requestTrips asks for three trips. Three back gives both flags false, the list is
            // cut to the first two and tripMore becomes visible. One or two back are shown whole
            // and tripMore is hidden.
            final boolean TWO_ELEMENTS = data.size() == 2;
            final boolean LESS_THAN_TWO = data.size() < 2;

            if (!TWO_ELEMENTS && !LESS_THAN_TWO) {
                data = data.subList(0, 2);
            }

            // Both success paths return below, so the error redraw after the loop is skipped
            // whenever trips were found.
            tag.mPersonalTripListAdapter.appendData(data);

            if (!TWO_ELEMENTS && !LESS_THAN_TWO) {
                // More than two results: tripMore is shown and the status item is not
                // redrawn.
                tag.mTripMore.setVisibility(View.VISIBLE);
                return;
            }

            tag.mTripMore.setVisibility(View.GONE);
            return;

        } while (false);

        {
            // Reached only on error or empty data. clearData left the placeholder at position 0,
            // which is redrawn with the error flag.
            PersonalTripListAdapter adapter = tag.mPersonalTripListAdapter;
            adapter.setError(error);
            adapter.notifyItemChanged(0);
        }

        tag.mTripMore.setVisibility(View.GONE);
    }

    /**
     * Returns whether a request was sent; a null or empty user id sends nothing and returns false,
     * which callers store in mIsRequesting. The limit of three is one more than the row shows, so
     * handleTripResult can tell when more exist.
     */
    public final boolean requestTrips(String userId) {
        final boolean hasUserId = !TextUtils.isEmpty(userId);

        if (hasUserId) {

            CollectionResultRouter callback = new CollectionResultRouter(this, 22);

            RequestApi requestApi = new RequestApi<>(getContext()
                    , GetPublicTripRequest.API_GET_PUBLIC_TRIP_LIST
                    , TripRequest.class
                    , callback);

            requestApi.assignRequestForm(new GetPublicTripRequest(userId, 0).setLimit(3));

            requestApi.loadForReqCode(ReqCode.GET_PUBLIC_TRIP_LIST);
        }

        return hasUserId;
    }

    @Override
    public final int getItemPosition() {
        return getAbsoluteAdapterPosition() + mOffset;
    }

    @OnClick({R.id.tripMore})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tripMore:
                v.setTag(this);
                mOnClickListener.onClick(v);
                break;
            default:
                mOnClickListener.onClick(v);
                break;
            case R.id.askRetryTrip: {
                // A retry reuses the user id stored by updateView and is ignored while a request
                // is pending. With no stored id, the loading state ends at once.
                if (!mIsRequesting) {
                    PersonalTripListAdapter adapter = mPersonalTripListAdapter;
                    adapter.clearData();
                    adapter.setLoading(mIsRequesting = requestTrips(mUserId));
                    adapter.notifyItemChanged(0);
                }
                break;
            }
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        // getItemPosition must be a valid index into mTitles, or this throws
        // ArrayIndexOutOfBoundsException.
        int resId = mTitles[getItemPosition()];

        mTitle.setText(resId);

        if (object instanceof Member) {
            // After a response clears mIsRequesting, each later bind with a Member requests again.
            if (!mIsRequesting) {
                mIsRequesting = requestTrips(mUserId = ((Member) object).userId());
            }
        }

        // Only the frag_recommend_trip title changes the link text.
        if (resId == R.string.frag_recommend_trip) {
            mMoreText.setText(R.string.frag_more_recommend_trip);
        }
    }

    @Override
    public final OverviewItemMoreListener setOffset(int offset) {
        mOffset = offset;
        return this;
    }
}
