/*
 * Shows a car rental detail screen: it sizes the cover image to the screen width, reads the
 * options and the event passed in the launching intent, and asks PoiBank for that event's product
 * details, with CarRentalDetailResult as the result type. onCreate wires pull-to-refresh and
 * starts the first refresh itself, then adds a booking tag to the tool group. Once a request has
 * been issued, the hasData flag turns every later refresh into a call that only stops the spinner.
 */
package com.talraria.app.rental.car;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.rental.car.request.CarRentalDetailRequest;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Author;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import lib.core.common.request.callback.ActivityRequestCallback;
import lib.core.common.request.callback.DefaultRequestCallback;

public class CarRentalDetailActivity extends OffLineActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.cover)               public TalrariaImageView mCover;
    @BindView(R.id.toolGroup)           public ViewGroup         mToolGroup;
    @BindView(R.id.swipeRefreshLayout)  public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)        public RecyclerView      mRecyclerView;
    @BindView(R.id.title)               public TextView          mTitle;
    @BindView(R.id.icon)                public TalrariaImageView mIcon;

    public boolean         hasData;
    public CarRentalOptions options;

    public GoodsBookingTag bookingTag;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_rental_detail);

        // The cover height follows the full screen width rather than the window: a 1080 px wide
        // display gives 1080 × 0.53333336 ≈ 576.00003, which the cast cuts to 576 px.
        mCover.getLayoutParams().height = (int)((float)Resources.getSystem().getDisplayMetrics().widthPixels * 0.53333336f);

        options = getIntent().getParcelableExtra("_DATA_OPTIONS");

        Toolbar toolbar = $(R.id.toolBar);

        TripPlansActivity.initActionBar(this, toolbar);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Setting the listener does not start a refresh, so the first load is triggered here.
        // onRefresh does not touch bookingTag, so the tag can be created afterwards.
        onRefresh();

        bookingTag = new GoodsBookingTag(this, true, mToolGroup, this);
        bookingTag.setBookingEnabled(true);
        bookingTag.updateView(0, null);
        mToolGroup.addView(bookingTag.itemView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // After a request has gone out, pulling again issues nothing new and only stops the
        // spinner.
        if (hasData)
        {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        SwipeRefreshLayout mSwipeRefreshLayout = this.mSwipeRefreshLayout;

        SocialEvent event = getIntent().getParcelableExtra("_DATA");
        Author author = event == null ? null : event.author();
        // This local shadows the field, which is only updated at the end of the method.
        boolean hasData = author != null;

        if (hasData)
        {
            // The path joins the author id and the event id in that order: author 12 and event 345
            // give api/products/12/345.
            String path = String.format("api/products/%1$s/%2$s", author.id(), event.idAsString());
            PoiBank.Builder builder = new PoiBank.Builder().setContext(this).setDomain("https://api.example/").askJournalHeaders().setUrl(path).setClass(CarRentalDetailRequest.CarRentalDetailResult.class);

            PoiBank.instance().request(builder, ReqCode.POI_BANK_REQUEST, new ActivityRequestCallback(this), DefaultRequestCallback.INSTANCE);

        }

        // Stores the flag and keeps the spinner running only when a request was issued. With no
        // event or no author, the spinner stops and hasData stays false, so a later pull tries
        // again.
        mSwipeRefreshLayout.setRefreshing(this.hasData = hasData);
    }

    @Override
    public void notifyNetworkStatus(int status, int id_id) {
    }
}
