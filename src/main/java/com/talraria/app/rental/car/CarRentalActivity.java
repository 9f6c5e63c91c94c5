/*
 * Runs a two-tab screen for searching car rentals and airport transfers, where both tabs share one
 * list and one pull-to-refresh layout. Each tab has an options panel (a tag) and a search util
 * that loads results. Only the util stored in mLastCarRentalUIListener is bound to the shared
 * views at any time. A tab change unbinds that util, binds the other one and fades the panels.
 * Item clicks from either util come back to onClick, where a like from a logged-out user is held
 * until the login screen returns.
 */
package com.talraria.app.rental.car;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.rental.CarRentalUIListener;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalOptsTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalPickUpTag;
import com.talraria.app.rental.car.adapter.tag.list.CarRentalTag;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.util.AFR;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class CarRentalActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Intent extra naming the tab to open on launch. It defaults to 0 (car rental), and 1 opens
     * the airport-transfer tab through the same selection path a tap would take.
     */
    public static final String _TAB_POSITION = "_TAB_POSITION";
    /**
     * Intent extra with a trip id, which is given only to the car-rental search util.
     */
    public static final String _TRIP_ID = "_TRIP_ID";

    @BindView(R.id.optional)
    ViewGroup mOptional;

    @BindView(R.id.optional1)
    ViewGroup mOptional1;

    @BindDimen(R.dimen.t16)
    int ELEV;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bar)
    TextView mBar;

    @BindView(R.id.bar1)
    TextView mBar1;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.bg)
    TalrariaImageView mBg;

    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindView(R.id.tabItems)
    TabLayout mTabs;

    private CarRentalOptsTag mCarRentalOptTag;
    private CarRentalPickUpTag mCarRentalPickUpTag;
    private CarRentSearchUtil mCarRentSearchUtil;

    /**
     * Snapshot of the car options, taken in onCreate before the user edits the panel. It seeds the
     * first filter request and is handed on when an item is opened.
     */
    private CarRentalOptions mEmptyCarOpts;

    /**
     * Record whose like waits on login. Each logged-out like tap overwrites it, so only the latest
     * tap is replayed.
     */
    private CarRental mLastLikeRecord;
    /**
     * Search util currently bound to the shared list and refresh layout. It starts as the
     * car-rental util.
     */
    private CarRentalUIListener<?> mLastCarRentalUIListener;

    private CarRentSearchPickUpUtil mCarRentSearchPickUpUtil;
    /**
     * Snapshot of the pick-up options. It is handed on instead of mEmptyCarOpts while the pick-up
     * util is the bound one.
     */
    private CarRentalPickUpOptions mEmptyPickUpOpts;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_DO_LIKE_FROM_CAR_RENTAL must match the request code used for the login redirect in onClick. The stored like
        // is replayed only if the user is logged in once the login screen returns.
        if (requestCode == AFR.ACTION_DO_LIKE_FROM_CAR_RENTAL && member() != null && mLastLikeRecord != null) {
            SocialUtil.doLike(this, mLastLikeRecord);
        }
    }

    @Override
    public final void notifyNetworkStatus(int network, int status) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discoverItemLike:
                if (member() == null) {
                    // Keeps the record so onActivityResult can like it after login and the tap is
                    // not lost.
                    mLastLikeRecord = ((CarRentalTag)v.getTag()).getData();
                    startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), AFR.ACTION_DO_LIKE_FROM_CAR_RENTAL);
                    return;
                }
                SocialUtil.doLike(this, ((CarRentalTag) v.getTag()).getData());
                break;
            case R.id.carRentalItem:
                ProductDataProducer dataProducer = null;
                CarRentalOptions opts = mEmptyCarOpts;
                if (opts != null) {
                    dataProducer = opts;
                    // markEmpty is called on the car snapshot whenever it exists, before the
                    // choice between the two snapshots below.
                    opts.markEmpty();
                }

                // The listener holds the car-rental util until another tab is selected, so before
                // that the car-rental options are passed.
                if (mLastCarRentalUIListener instanceof CarRentSearchPickUpUtil) {
                    dataProducer = mEmptyPickUpOpts;
                }

                SocialUtil.productOfSections(this, ((CarRentalTag) v.getTag()).getData(), dataProducer);
                break;
            case R.id.journalLikeStatus:
                startActivity(SocialUtil.likeListIntent(this, ((CarRentalTag)v.getTag()).getData()));
                break;
            case R.id.carRentalSearch:
                // Builds the search from the panel's current choices, seats and luggage included,
                // and passes it to the results screen as the _DATA extra.
                CarRentalOptions opts1 = mCarRentalOptTag.applySeatAndLuggageCounts();
                startActivity(new Intent(this, CarRentalResultsActivity.class).putExtra("_DATA", opts1));
                break;
            case R.id.carRentalPickUpSearch:
                // The pick-up panel builds its own results intent.
                startActivity(mCarRentalPickUpTag.createResultsIntent(this));
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rental);
        mBg.setImage("https://assets.example/web/img_cars.jpg");
        makeStatusTransparent(true);
        initActionBar(this, mToolBar);

        (mCarRentalOptTag = new CarRentalOptsTag(this, mOptional, this)).attachActivity(this);
        (mCarRentalPickUpTag = new CarRentalPickUpTag(this, mOptional1, this)).updateView(0, null);

        mOptional.addView(mCarRentalOptTag.itemView);
        mOptional1.addView(mCarRentalPickUpTag.itemView);

        // Taken only after the panel exists, so the snapshot holds the panel's starting values.
        mEmptyCarOpts = (CarRentalOptions) Util.copyViaParcel(mCarRentalOptTag.applySeatAndLuggageCounts());
        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        CarRentSearchUtil carRentSearchUtil = new CarRentSearchUtil(this);
        carRentSearchUtil.setTripId(getIntent().getStringExtra(_TRIP_ID));
        carRentSearchUtil.setOnClickListener(this);
        // Only the car util is bound here. The pick-up util stays unbound until its tab is
        // selected.
        carRentSearchUtil.bindSwipeRefreshLayout2(mSwipeRefreshLayout, true);
        carRentSearchUtil.bindRecyclerView2(mRecyclerView, true);
        mCarRentSearchUtil = carRentSearchUtil;
        // Records the bound util so the first tab change knows which one to unbind.
        mLastCarRentalUIListener = carRentSearchUtil;

        carRentSearchUtil.requestFilters(mCarRentalOptTag, mEmptyCarOpts, null);

        CarRentSearchPickUpUtil pickUpUtil = new CarRentSearchPickUpUtil(this);
        pickUpUtil.setOnClickListener(this);
        mCarRentSearchPickUpUtil = pickUpUtil;
        mEmptyPickUpOpts = (CarRentalPickUpOptions) Util.copyViaParcel(mCarRentalPickUpTag.getOpts());
        pickUpUtil.requestFilters(mCarRentalPickUpTag, mEmptyPickUpOpts, null);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the user starts dragging the list, so it does not
                // cover results while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Util.hideKeyboardWithReceiver(CarRentalActivity.this, recyclerView, null);
                }
            }
        });

        final int position = getIntent().getIntExtra(_TAB_POSITION, 0);
        // Indexed by tab position: 0 is the car panel and 1 is the pick-up panel, so tab positions
        // must stay within 0 and 1.
        final View [] views = {mOptional, mOptional1};
        // Switching tabs swaps the options panel and rebinds the list to the matching search util
        mTabs.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                final int position = tab.getPosition();
                fadeOptionsView(CarRentalActivity.this, views[position], true);
                mRecyclerView.stopScroll();
                // Cleared before rebinding so the outgoing util's refresh listener does not stay
                // on the layout.
                mSwipeRefreshLayout.setOnRefreshListener(null);
                // The outgoing util is called with false before the incoming util takes the same
                // views with true.
                if (getLastUIListener(CarRentalActivity.this) != null) {
                    getLastUIListener(CarRentalActivity.this)
                            .bindSwipeRefreshLayout(mSwipeRefreshLayout, false)
                            .bindRecyclerView(mRecyclerView, false);
                }
                // Example: selecting position 1 binds mCarRentSearchPickUpUtil and stores what
                // bindRecyclerView returns as the new last listener.
                setLastUIListener(CarRentalActivity.this,
                        getSearchUtil(CarRentalActivity.this, position)
                                .bindSwipeRefreshLayout(mSwipeRefreshLayout, true)
                                .bindRecyclerView(mRecyclerView, true));

                mBar.setText(position == 0 ? R.string._car_rental : R.string._airport_transfer);
                // Both bars always show the same title.
                mBar1.setText(mBar.getText());
            }

            @Override
            public final void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
                // Fading out also sets the panel to GONE once the fade is done, so only the
                // selected panel stays in the layout.
                fadeOptionsView(CarRentalActivity.this, views[tab.getPosition()], false);
                Util.hideKeyboardWithReceiver(CarRentalActivity.this, mRecyclerView, null);
            }

            @Override
            public final void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {}
        });

        // TabLayout already selects tab 0, so only a later tab needs selecting. This runs after
        // the listener is added so that the swap above takes place.
        if (position > 0) {
            mTabs.selectTab(mTabs.getTabAt(position), true);
        }
    }

    /**
     * Shows or hides one options panel with a 150 ms alpha fade. The view is made visible first so
     * a fade-in can be seen. When hiding, the end listener sets the view to GONE; when showing,
     * the null listener replaces any hide listener left on the view's animator.
     */
    public static void fadeOptionsView(final CarRentalActivity activity, final View view, boolean show) {

        Animator.AnimatorListener listener = null;

        if (!show) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            };
        }

        view.setVisibility(View.VISIBLE);
        view.animate()
                .setListener(listener)
                .alphaBy(show ? 0f : 1f)
                .alpha(show ? 1f : 0f)
                .setDuration(150)
                .start();
    }

    /**
     * These static accessors let the anonymous tab listener read and swap the bound util.
     */
    public static CarRentalUIListener getLastUIListener(CarRentalActivity activity) {
        return activity.mLastCarRentalUIListener;
    }

    public static void setLastUIListener(CarRentalActivity activity, CarRentalUIListener l) {
        activity.mLastCarRentalUIListener = l;
    }

    /**
     * Position 1 gives the pick-up util, and any other position gives the car-rental util.
     */
    public static CarRentalUIListener getSearchUtil(CarRentalActivity activity, int position) {
        return position == 1 ? activity.mCarRentSearchPickUpUtil : activity.mCarRentSearchUtil;
    }
}
