/*
 * Runs a demo copy of the trip-plan editor that, until the user dismisses it once, lays a paged
 * coach-mark walkthrough over the editor. Dismissal is remembered in shared preferences, and the
 * activity then starts the demo map helper. The overridden run() expands the bottom sheet and then
 * calls displayCoachMark. That method either installs the walkthrough pager adapter or, once the
 * walkthrough has been dismissed, posts highlightCoachMark. The adapter reports its live pages
 * through register/unregister into mBox, which the page callbacks read to fade, start and stop
 * pages. Several editing buttons only show a snackbar, and transport taps open the demo route
 * screen.
 */
package com.talraria.app.feature.trip.demo;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.intro.adapter.IntroAdapter;
import com.talraria.app.feature.trip.demo.adapter.TripDemoPlanEditCoachMarkAdapter;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag4;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.util.Util;
import com.talraria.app.view.IntroIndicatorView;

import app.holder.DirectionRequestBuilder;

import com.google.android.material.snackbar.Snackbar;

public class TripDemoPlansEditActivity extends TripPlansEditActivity implements IntroAdapter.ViewScrollCallback<TripDemoPlanEditCoachMarkTag>, ViewPager.OnPageChangeListener {

    /**
     * The class name serves as the boolean key in the preferences file named after the package; it
     * is true once the walkthrough has been closed.
     */
    protected static final String KEY = TripDemoPlansEditActivity.class.getName();

    /**
     * Intent extra read by displayCoachMark to pick the day to highlight; when absent it falls
     * back to 1.
     */
    static final String TARGET_DAY = "target_day";

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    IntroIndicatorView mIntroIndicatorView;

    @BindView(R.id.planEditor)
    View mEdit;

    @BindView(R.id.mapView)
    View mMap;

    /**
     * True once the walkthrough has been closed, either in an earlier session (read in onCreate)
     * or now (markCoachMarkShown); false means the walkthrough pager must still be shown.
     */
    private boolean mHasCoachMark;
    /**
     * Pages currently registered by the adapter, keyed by pager position, so a lookup for a page
     * that is not alive returns null.
     */
    SparseArray<TripDemoPlanEditCoachMarkTag> mBox = new SparseArray<>();
    /**
     * Set before the highlight is posted; while it is true, displayCoachMark returns early, so
     * repeated calls don't queue more highlights.
     */
    boolean mIsAnimatingSwipe;

    private TripDemoMapUtils mTripDemoMapUtils;

    @Override
    public void setContentView(int layoutResID) {
        // Whatever id is passed in, the demo layout with the pager, indicator and close button is
        // inflated instead.
        super.setContentView(R.layout.activity_demo_trip_plans_edit);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mBox.size() > 0) {
            TripDemoPlanEditCoachMarkTag holder = mBox.get(position);

            // The current page fades as the next one slides in, e.g. a positionOffset of 0.25
            // gives alpha 0.75.
            final float alphaValue = 1 - positionOffset;

            // Only the page held by TripDemoPlanEditCoachMarkTag4 fades together with the
            // indicator; a null entry fails instanceof and is skipped.
            if (holder instanceof TripDemoPlanEditCoachMarkTag4) {
                holder.itemView.setAlpha(alphaValue);
                mIntroIndicatorView.setAlpha(alphaValue);
            }
        }

        // Fractional position lets the indicator track the swipe, e.g. page 2 at offset 0.5 moves
        // it to 2.5.
        mIntroIndicatorView.setPosition(position + positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (mBox.size() > 0) {
            TripDemoPlanEditCoachMarkTag ch;

            // Start the selected page and stop both neighbours, so at most the visible page keeps
            // animating.
            if (null != (ch = mBox.get(position))) {
                ch.start();
            }

            if (null != (ch = mBox.get(position - 1))) {
                ch.stop();
            }

            if (null != (ch = mBox.get(position + 1))) {
                ch.stop();
            }

            View view = $(R.id.close_coach_mark);

            // The close button appears only on the last dot: with 5 EditCoachMark values the
            // indicator has 4 dots (indices 0–3) and the button shows on page 3.
            if (position == TripDemoPlanEditCoachMarkAdapter.EditCoachMark.values().length - 2) {
                if (view.getVisibility() != View.VISIBLE) {
                    Util.scaleView(view, true, null);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    Util.scaleView(view, false, null);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void displayCoachMark() {
        if (mHasCoachMark) {
            if (mIsAnimatingSwipe) {
                return;
            }

            mIsAnimatingSwipe = true;

            // The day whose rows highlightCoachMark searches for; it defaults to 1.
            int day = getIntent().getIntExtra(TripDemoPlansEditActivity.TARGET_DAY, 1);

            View recyclerView = mRecyclerView;

            if (null != recyclerView) {
                // Delayed by 550 ms so the list has laid out its rows before visible positions are
                // read.
                recyclerView.postDelayed(() -> highlightCoachMark(day), 550);
            }
        } else {
            if (null != mViewPager) {
                // The listener is added before the adapter is set, so registrations and selection
                // callbacks from the first page are not missed.
                mViewPager.addOnPageChangeListener(this);

                mViewPager.setAdapter(new TripDemoPlanEditCoachMarkAdapter(this, this)
                        .bindEdit(mEdit)
                        .bindMap(mMap)
                );

                // Pager and indicator are faded in to full opacity; onBackPressed checks this
                // alpha to tell whether the walkthrough is on screen.
                mViewPager.animate().alpha(1f).start();
                mIntroIndicatorView.animate().alpha(1f).start();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        if (!mHasCoachMark) {
            // Freezes list layout while the walkthrough covers it; closing the walkthrough or
            // onPause lifts the freeze.
            mRecyclerView.suppressLayout(true);

            // The bottom sheet expands at 750 ms and the walkthrough follows at 950 ms, so the
            // sheet is open before the pages appear.
            mViewPager.postDelayed(() -> expandBottomSheet(), 750);
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayCoachMark();

                    // The runnable drops any further pending copy of itself from the pager's queue
                    // after its single run.
                    mViewPager.removeCallbacks(this);
                }
            }, 950);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before run() or displayCoachMark use the flag, since it chooses between the
        // walkthrough and the highlight path.
        mHasCoachMark = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(KEY, false);

        IntroIndicatorView indicatorView = mIntroIndicatorView;
        // One dot fewer than there are EditCoachMark values, e.g. 5 values give 4 dots.
        indicatorView.setSize(TripDemoPlanEditCoachMarkAdapter.EditCoachMark.values().length - 1);
        indicatorView.disableDashLine();
        indicatorView.resetDotColor();
    }

    @Override
    public void register(int position, TripDemoPlanEditCoachMarkTag v) {
        // Adapter callback as a page is created; a later page at the same position replaces the
        // entry.
        mBox.put(position, v);
    }

    @Override
    public void unregister(int position, TripDemoPlanEditCoachMarkTag v) {
        // Removal is by position only; the passed tag is not compared.
        mBox.remove(position);
    }

    @OnClick(R.id.close_coach_mark)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_coach_mark: {
                mRecyclerView.suppressLayout(true);

                // The panel fades out first, and everything that changes editor state waits for
                // the end of the animation.
                $(R.id.coach_mark_panel).animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        $(R.id.coach_mark_panel).setVisibility(View.GONE);
                        mRecyclerView.suppressLayout(false);
                        // The flag is set both in memory and in preferences, so this instance and
                        // later launches skip the walkthrough.
                        markCoachMarkShown();
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean(KEY, true).apply();

                        mTripPlansEditBottomSheetManger.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        // The map helper is created, initialised and started only after dismissal,
                        // and onPause pauses it once it exists.
                        setTripDemoMapUtils(new TripDemoMapUtils(TripDemoPlansEditActivity.this, mTripPlansEditBottomSheetManger, (RecyclerView) findViewById(R.id.mapItems))
                                .init()
                                .start());
                    }
                }).start();
                break;
            }

            // In the demo these editing actions are intercepted and only show a notice.
            case R.id.tripNameDescription:
            case R.id.copy:
            case R.id.plusADay:
            case R.id.planEstimatedStayTime:
            case R.id.add_place:
            case R.id.planAddPoi: {
                Snackbar.make(mSwipeRefreshLayout, R.string.demo_trip_click_event, Snackbar.LENGTH_SHORT).show();
                break;
            }

            case R.id.planEstimatedTransportDuration:
            case R.id.routingInfo:
                // The tapped view's tag carries the Content whose wrapper describes the leg; it is
                // also kept in lastEstimatedDurationTag.
                lastEstimatedDurationTag = (Content) v.getTag();
                PoiInTripWrapper wrapper = lastEstimatedDurationTag.wrapper;

                // For condition 4 there is no break, so execution falls through to default and the
                // inherited handler processes the tap.
                if (wrapper.getCondition() != 4) {
                    updateTransportation(wrapper);
                    break;
                }

            default: {
                super.onClick(v);
                break;
            }
        }
    }

    private void updateTransportation(PoiInTripWrapper wrapper) {
        // This activity's own intent is retargeted to the demo route screen, so its extras,
        // including TARGET_DAY, travel with it.
        Intent intent = getIntent().setClass(TripDemoPlansEditActivity.this, TripDemoRouteActivity.class);

        // The wrapper is handed over through PoiInTripWrapperMgr rather than as an intent extra.
        PoiInTripWrapperMgr.getOrCreate(this).setCurrentWrapper(wrapper);
        // The result returns to onActivityResult under request code 115, with transition options
        // taken from DirectionRequestBuilder.
        startActivityForResult(intent, 115, ((ActivityOptions) DirectionRequestBuilder.create(this).options).toBundle());
    }

    private void setTripDemoMapUtils(TripDemoMapUtils mapUtils) {
        mTripDemoMapUtils = mapUtils;
    }

    private void highlightCoachMark(int day) {
        // Drops any pending post of this activity's own run() from the list's queue before reading
        // its rows.
        mRecyclerView.removeCallbacks(this);

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Only rows between the first and last visible positions are scanned, and each row's tag
        // must be a PoiSeqItem.
        int visibleStart = layoutManager.findFirstVisibleItemPosition();
        int visibleEnd = layoutManager.findLastVisibleItemPosition();

        MyTripPlansEditItemAdapter adapter = (MyTripPlansEditItemAdapter) mRecyclerView.getAdapter();
        Content target = null;

        if (null != adapter && adapter.getItemCount() > 0) {
            for (int i = visibleStart; i <= visibleEnd; i++) {
                PoiSeqItem item = (PoiSeqItem) (layoutManager.findViewByPosition(i)).getTag();

                PoiInTripWrapper wrapper = item.wrapper;
                PoiInTripWrapper nextWrapper = wrapper.getLastWrapper();

                boolean found = false;

                // A row whose getLastWrapper is of type MixHeaderFooter or EdgeHeader becomes the
                // target. The scan stops at the first such row whose own day equals day + 1;
                // otherwise the last such row seen is kept.
                if (nextWrapper != null) {
                    String type = nextWrapper.getType();
                    switch (type) {
                        case "MixHeaderFooter":
                        case "EdgeHeader": {
                            if (item.wrapper.getDay() == day + 1) {
                                found = true;
                            }
                            target = (Content) item;
                            break;
                        }
                    }
                }

                if (found) {
                    break;
                }
            }
        }

        if (null != target) {
            View view = target.itemView;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.removeCallbacks(this);
                }
            }, 0);
        }
    }

    private void markCoachMarkShown() {
        mHasCoachMark = true;
    }

    private void expandBottomSheet() {
        mTripPlansEditBottomSheetManger.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onPause() {
        super.onPause();

        View pager = mViewPager;
        // Hides the walkthrough when leaving and lifts the list freeze that run() or the close
        // action may have set.
        pager.setVisibility(View.GONE);
        mRecyclerView.suppressLayout(false);

        TripDemoMapUtils utils = mTripDemoMapUtils;

        if (null != utils) {
            utils.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible walkthrough is faded out first, and the back action runs only after the fade.
        if (mViewPager.getAlpha() > 0) {
            mViewPager.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The activity may already be finishing by the end of the fade, so the
                    // inherited back handling is skipped in that case.
                    if (!isFinishing()) {
                        TripDemoPlansEditActivity.super.onBackPressed();
                    }
                }
            }).start();
        } else {
            super.onBackPressed();
        }
    }
}
