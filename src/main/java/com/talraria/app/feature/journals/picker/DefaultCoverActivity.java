/*
 * Screen that lists a fixed set of default trip covers and lets the user pick one. Tapping a cover
 * tags the view with its holder, and onClick reads the holder's position and opens a confirmation
 * dialog carrying the target trip and that position. updateCover takes the same trip and position
 * with the dialog's action and sends the update request on POSITIVE. handleCoverUpdateResult then
 * ends the round trip. mIsRequesting, mirrored by the refresh spinner, blocks further taps while a
 * request is out. Positions are 0-based in the list and 1-based elsewhere: position 4 is sent as
 * cover "5" and returned as index 5.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.Result;

import unnamed.Args;
import unnamed.ResultCallback;
import com.google.android.material.snackbar.Snackbar;

public class DefaultCoverActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra keys: TARGET carries the TripRequest of the trip being edited, and
     * DEFAULT_COVER_INDEX the 1-based cover number returned on success.
     */
    public static final String TARGET = "TARGET", DEFAULT_COVER_INDEX = "DEFAULT_COVER_INDEX";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True from sending the cover update until its result is handled; taps are ignored in between.
     */
    private boolean mIsRequesting;

    class CoverAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private View.OnClickListener mOnClickListener;

        /**
         * Both arguments are the activity, which serves as the context and receives every cover
         * click.
         */
        public CoverAdapter(DefaultCoverActivity context, DefaultCoverActivity onClickListener)
        {
            mContext = context;
            mOnClickListener = onClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CoverTag(mContext, mOnClickListener, parent);
        }

        /**
         * No data object is passed; each holder derives its image from its position alone.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ((CoverTag) holder).updateView(position, null);
        }

        @Override
        public final int getItemCount()
        {
            // The count is fixed, so positions 0 to 42 map to cover links 1 to 43.
            return 43;
        }
    }

    class CoverTag extends Tag
    {
        @BindView(R.id.cover)
        TalrariaImageView mCover;
        private String mLink;
        private View.OnClickListener mOnClickListener;

        public CoverTag(Context context, View.OnClickListener onClickListener, ViewGroup parent)
        {
            super(R.layout.adapter_item_default_cover, context, parent);

            mOnClickListener = onClickListener;
        }

        @OnClick({R.id.cover})
        public void click(View view)
        {
            // The holder is stored as the view's tag so the activity's onClick can read its
            // adapter position.
            view.setTag(this);

            mOnClickListener.onClick(view);
        }

        @Override
        public final void updateView(int position, Object data)
        {
            // Cover links are numbered from 1, so position 0 shows cover 1.
            position += 1;

            String link = TripRequest.CoverFile.coverLink(position);

            mLink = link;

            mCover.setImage(link);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.cover) {

            // Taps are dropped while a request is out.
            if (mIsRequesting) return;

            TripRequest target = getIntent().getParcelableExtra(TARGET);

            CoverTag coverTag = (CoverTag) view.getTag();
            // 0-based adapter position of the tapped holder; the request later sends it as
            // position + 1.
            int position = coverTag.getBindingAdapterPosition();

            MaterialDialogUtil.showDialogWithResId(this
                    , android.R.string.dialog_alert_title
                    , R.string.hint_do_you_want_to_change_trip_cover
                    , new Args(this, target, position, (byte) 1));
        }
    }

    public final void updateCover(TripRequest target, int position, MaterialDialogUtil.Action action) {
        // Only POSITIVE acts; any other action does nothing here.
        switch (action) {

            case POSITIVE:

                TripRequest.UpdatedCoverRequest updatedCoverRequest = new TripRequest.UpdatedCoverRequest()
                        .setParseMemberObjectId(member().getObjectId())
                        .setToken(member().getToken())
                        .setParseTripObjectId(target.objectId())
                        .setTripCover(String.valueOf(position + 1));

                ResultCallback callback = new ResultCallback((byte) 1, position, this);

                new RequestApi<>(this, TripRequest.API_UPDATE_DEFAULT_TRIP_COVER
                        , updatedCoverRequest
                        , TripRequest.UpdatedCoverResult.class
                        , callback)
                        .execute(ReqCode.UPDATE_MY_TRIP_COVER);

                // Set after the request starts; the spinner shows progress because the pull
                // gesture is disabled.
                mIsRequesting = true;
                mSwipeRefreshLayout.setRefreshing(mIsRequesting);
                return;
        }
    }

    public final void handleCoverUpdateResult(int position, Result result) {

        // The refresh layout is null once the views are unbound, so a result that arrives after
        // teardown is ignored.
        if(mSwipeRefreshLayout == null) return;

        mIsRequesting = false;
        mSwipeRefreshLayout.setRefreshing(mIsRequesting);

        if (result != null && result.isOK()) {

            // Pre-increment turns the 0-based position into the 1-based cover number: 4 becomes 5.
            setResult(RESULT_OK, new Intent().putExtra(DEFAULT_COVER_INDEX, ++position));
            finish();
            return;
        }

        // A failed or missing result keeps the screen open, and since mIsRequesting is now false
        // the user can tap again.
        Snackbar.make(mRecyclerView, R.string.snack_oops, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Rebinds the covers on a network change, so the images that failed while offline load again.
     */
    @Override
    public void notifyNetworkStatus(int currentStatus, int networkStatus) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_selector);

        makeStatusTransparent(R.color.white, true);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        // Pull-to-refresh is off; the layout serves only as the request spinner.
        mSwipeRefreshLayout.setEnabled(false);
        Util.setDefaultSwipeRefreshOffset(this, mSwipeRefreshLayout);
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.title_trip_cover);

        mRecyclerView.setAdapter(new CoverAdapter(this, this));
    }
}
