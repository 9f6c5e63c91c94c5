/*
 * Demo version of the trip plans screen that overlays a one-time coach mark pointing at the
 * add-day button and the edit menu action. onCreate reads a per-screen flag from shared
 * preferences. If the flag is unset, it hands this activity to the CoachMarkView as its
 * CoachMarkScript, whose callbacks supply the step ids, their timing, the clip shape and the
 * drawing for each step. Tapping the coach mark fades it out and stores the flag, so it is not
 * shown again. Tapping a plan opens the demo edit screen with a shared-element transition, and the
 * add-day button only shows a snackbar.
 */
package com.talraria.app.feature.trip.demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.plans.TripPlansActivity;
import com.talraria.app.feature.trip.plans.adapter.tag.TripPlanTag;
import com.talraria.app.util.Util;
import com.talraria.app.view.CoachMarkView;
import com.google.android.material.snackbar.Snackbar;

@Deprecated
public class TripDemoPlansActivity extends TripPlansActivity implements CoachMarkView.CoachMarkScript {

    /**
     * True once the coach mark has been dismissed, either in an earlier session (read from
     * preferences) or in this one; while false the edit action view is captured for steps 3 and 4.
     */
    private boolean mHasCoachMark;
    /**
     * Action view of the planEdit menu item, set only when the coach mark has not been seen; it
     * stays null otherwise, and the step 3 and 4 branches then draw nothing.
     */
    private View mEditActionView;

    @BindDimen(R.dimen.t4)
    public float T8;
    @BindString(R.string.coach_mark_text1)
    public String COACH_MARK_TEXT_1;
    @BindString(R.string.coach_mark_text2)
    public String COACH_MARK_TEXT_2;

    @BindDrawable(2131231126)
    public Drawable DRAWABLE_CIRCLE_1;
    @BindDrawable(2131231113)
    public Drawable DRAWABLE_ARROW_1;
    @BindDrawable(2131231118)
    public Drawable DRAWABLE_ARROW_2;

    /**
     * Scratch objects reused by the draw callbacks, which run on every animation frame, so no Rect
     * or Path is allocated per frame.
     */
    private Rect mBounds, mClipBounds;
    private Path mClipPath;

    @BindView(R.id.coach_mark)
    public CoachMarkView mCoachMarkView;
    @BindView(R.id.coach_mark_pattern_text_1)
    public TextView mCoachMarkPattern_1;
    @BindView(R.id.coach_mark_pattern_text_2)
    public TextView mCoachMarkPattern_2;

    /**
     * Ignores the layout the superclass passes in and always inflates the demo layout, which adds
     * the coach mark views bound below.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_demo_trip_plans);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBounds = new Rect();
        mClipBounds = new Rect();
        mClipPath = new Path();

        mCoachMarkPattern_1.setText(COACH_MARK_TEXT_1);
        mCoachMarkPattern_2.setText(COACH_MARK_TEXT_2);

        // The flag lives in the app-private preferences file named after the package, keyed by
        // this activity's local class name; a missing key reads as false, meaning not yet shown.
        mHasCoachMark = getSharedPreferences(
                getPackageName(),
                Context.MODE_PRIVATE).getBoolean(getLocalClassName(), false);

        if (!mHasCoachMark) {

            mCoachMarkView.setOnClickListener(this);

            // Posted to the main thread queue so the script starts after onCreate returns, once
            // layout has had a chance to size the views that draw() measures.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {

                    mCoachMarkView.setCoachMarkScript(TripDemoPlansActivity.this); mCoachMarkView.startAnimation((com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3) null);
                }
            });
        } else {
            mCoachMarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding here does not store the flag, so an undismissed coach mark is set up again the
        // next time the activity is created.
        mCoachMarkView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        MenuItem item;
        // The menu is built after onCreate, so the edit action view can only be captured here; the
        // assignment inside the condition skips a missing item.
        if (!mHasCoachMark && (item = menu.findItem(R.id.planEdit)) != null) {
            mEditActionView = item.getActionView();
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tripDayAdd: {
                // The demo does not add a day; it only tells the user the click was received.
                Snackbar.make(mRecyclerView, R.string.demo_trip_click_event, Snackbar.LENGTH_LONG).show();
                break;
            }
            case R.id.tripPlanItem: {

                TripPlanTag viewTag = (TripPlanTag) v.getTag();

                // In edit mode a tap toggles the plan's selection instead of navigating.
                if (mIsEditMode) {
                    viewTag.toggle();
                } else {

                    // Reads the flag the demo edit screen stores under its KEY; until it is set
                    // the edit screen always opens at index 0, not at the tapped plan's position.
                    boolean hasClicked = getSharedPreferences(
                            getPackageName(),
                            Context.MODE_PRIVATE).getBoolean(TripDemoPlansEditActivity.KEY, false);

                    Intent intent = new Intent(this, TripDemoPlansEditActivity.class);
                    // Passes the incoming shared-element size extra through unchanged, null if the
                    // caller sent none.
                    int[] extra = getIntent().getIntArrayExtra("SHARE_ELEMENT_SIZE_IN_TripPlansActivity");

                    intent.putExtra("SHARE_ELEMENT_SIZE_IN_TripPlansActivity", extra);
                    intent.putExtra("TARGET_INDEX_IN_TripPlansEditActivity", hasClicked ? viewTag.position : 0);
                    intent.putExtra("target_day", viewTag.mPlansWrapper.getDay());

                    // Each pair links a view here to a transition name that the edit screen is
                    // expected to use for the matching view.
                    Pair<View, String> shareData = new Pair<>(v, "SHARE_ELEMENT_SWIPE");
                    Pair<View, String> shareCover = new Pair<>($(R.id.tripCoverAvatar), "SHARE_ELEMENT_AVATAR");
                    Pair<View, String> shareTitle = new Pair<>($(R.id.tripCoverDesc), "SHARE_ELEMENT_DESC");
                    Pair<View, String> shareTime = new Pair<>($(R.id.tripCoverDescDate), "SHARE_ELEMENT_DATE");

                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this
                            , shareData
                            , shareCover
                            , shareTime
                            , shareTitle
                    );

                    Bundle bundle = compat.toBundle();

                    ContextCompat.startActivity(this, intent, bundle);
                }
                break;
            }
            case R.id.coach_mark: {
                // Fades the overlay out first; the cleanup and the stored flag wait for the
                // animation to end.
                Util.animateVisibility(mCoachMarkView, false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        CoachMarkView coachMarkView = mCoachMarkView;
                        if (coachMarkView != null) {
                            coachMarkView.setCoachMarkScript(null);
                            coachMarkView.setClickable(false);
                            mCoachMarkView.setVisibility(View.GONE);
                        }
                        getSharedPreferences(
                                getPackageName(),
                                Context.MODE_PRIVATE).edit().putBoolean(getLocalClassName(), true).commit();
                        mHasCoachMark = true;
                    }
                });

                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    // Coach-mark steps: 0 and 1 point at the add-day button, 3 and 4 at the edit action.
    @Override
    public int[] ids() {
        return new int[]{0, 1, 3, 4};
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int id, float alpha) {

        View view = null;

        switch (id) {
            case 0: {
                view = findViewById(R.id.tripDayAdd);
                if (view != null) {
                    TripDemoPlanEditCoachMarkTag.clipActionBarItem(
                            view, canvas
                            , Math.min(view.getWidth(), view.getHeight()) * 1.1f
                            , alpha
                            , mClipPath);
                }
                break;
            }
            case 3: {
                view = mEditActionView;

                if (view != null) {
                    TripDemoPlanEditCoachMarkTag.clipActionBarItem(
                            view, canvas
                            , view.getWidth()
                            , alpha
                            , mClipPath);
                }
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int id, float alpha) {

        int width;
        int height;

        // Every branch translates the canvas; this save and the restore at the end undo those
        // moves for the next callback.
        canvas.save();

        View view;

        switch (id) {
            case 0: {
                view = $(R.id.tripDayAdd);

                if (view != null) {

                    canvas.translate(view.getLeft(), view.getTop());

                    // The circle is 1.65 times the button's smaller side, scaled by alpha and
                    // centred on the button. For a 40x40 button at alpha 0.5: size 66, newSize 33,
                    // left = (40 - 33) / 2 = 3, bounds 3,3 to 36,36; at alpha 1 it spans -13 to
                    // 53.
                    int size = Math.min(
                            (int) (view.getWidth() * 1.65F),
                            (int) (view.getHeight() * 1.65F));

                    float newSize = size * alpha;

                    int left = (int) ((view.getWidth() - newSize) / 2f);
                    int top = (int) ((view.getHeight() - newSize) / 2f);
                    int right = (int) (left + newSize);
                    int bottom = (int) (top + newSize);

                    mBounds.set(left, top, right, bottom);
                    DRAWABLE_CIRCLE_1.setBounds(mBounds);
                    DRAWABLE_CIRCLE_1.draw(canvas);
                }
                break;
            }
            case 4: {
                view = mEditActionView;

                if (view != null) {

                    mEditActionView.getHitRect(mBounds);

                    // The edit view is placed from the screen width and the status bar height plus
                    // its hit-rect top, not from the canvas origin; the arrow then sits three
                    // quarters of the view's width to the left and three quarters of its height
                    // below.
                    int x = getResources().getDisplayMetrics().widthPixels - mEditActionView.getWidth();
                    int y = Util.getStatusBarHeight(this) + mBounds.top;

                    x = (int) (x - mEditActionView.getWidth() * 0.75f);
                    y = (int) (mEditActionView.getHeight() * 0.75f + y);

                    mBounds.set(x, y, x + DRAWABLE_ARROW_1.getIntrinsicWidth(), y + DRAWABLE_ARROW_1.getIntrinsicHeight());
                    DRAWABLE_ARROW_1.setAlpha((int) (alpha * 0xFF));
                    DRAWABLE_ARROW_1.setBounds(mBounds);
                    DRAWABLE_ARROW_1.draw(canvas);

                    mEditActionView.getHitRect(mBounds);

                    // The first text goes left of the edit view by the second arrow's width plus
                    // three quarters of its own measured width, and 3*T8 below the view's bottom
                    // edge.
                    x = getResources().getDisplayMetrics().widthPixels - mEditActionView.getWidth() - DRAWABLE_ARROW_2.getIntrinsicWidth();
                    y = Util.getStatusBarHeight(this) + mBounds.top;

                    x = (int) (x - mCoachMarkPattern_1.getMeasuredWidth() * 0.75f);
                    y = (int) (T8 * 3f + (float) mEditActionView.getHeight() + y);

                    canvas.translate(x, y);

                    // The text colour is rebuilt from the current colour and alpha on every frame,
                    // because the TextView draws itself here rather than by fading.
                    mCoachMarkPattern_1.setTextColor(TripDemoPlanEditCoachMarkTag.color(mCoachMarkPattern_1.getCurrentTextColor(), alpha));
                    mCoachMarkPattern_1.draw(canvas);
                }
                break;
            }
            case 1: {
                view = $(R.id.tripDayAdd);

                if (view != null) {

                    int a = DRAWABLE_ARROW_2.getIntrinsicHeight();
                    int b = DRAWABLE_ARROW_2.getIntrinsicWidth();

                    int cX = view.getLeft();
                    int cY = view.getTop();

                    // The arrow sits half its width left of the button and 1.5 of its heights
                    // above it. For a button at 500,1000 with a 40x60 arrow, it goes to 480,910.
                    cX = cX - b / 2;
                    cY = (int) (cY - a * 1.5f);

                    width = DRAWABLE_ARROW_2.getIntrinsicWidth();
                    height = DRAWABLE_ARROW_2.getIntrinsicHeight();

                    mBounds.set(0, 0, width, height);
                    DRAWABLE_ARROW_2.setAlpha((int) (alpha * 0xFF));
                    DRAWABLE_ARROW_2.setBounds(mBounds);
                    // A nested save keeps the arrow translation out of the text position that
                    // follows.
                    canvas.save();
                    canvas.translate(cX, cY);
                    DRAWABLE_ARROW_2.draw(canvas);
                    canvas.restore();

                    // The text ends left of the arrow by T8 and is raised a quarter of its height.
                    // With the numbers above, 200 px of text and T8 of 16, x = 500 - 20 - 200 - 16
                    // = 264.
                    int x = (int) (view.getLeft() - width / 2 - mCoachMarkPattern_2.getMeasuredWidth() - T8);
                    int y = (int) (view.getTop() - a * 1.5f) - mCoachMarkPattern_2.getMeasuredHeight() / 4;

                    canvas.translate(x, y);

                    mCoachMarkPattern_2.setTextColor(TripDemoPlanEditCoachMarkTag.color(mCoachMarkPattern_2.getCurrentTextColor(), alpha));
                    mCoachMarkPattern_2.draw(canvas);
                }
                break;
            }
            case 3: {

                view = mEditActionView;

                if (view instanceof View) {

                    mEditActionView.getHitRect(mBounds);

                    int x = getResources().getDisplayMetrics().widthPixels - mEditActionView.getWidth();
                    int y = Util.getStatusBarHeight(this) + mBounds.top;

                    canvas.translate(x, y);

                    // The ring is 1.5 times the edit view, scaled by alpha and centred on it. A
                    // 48x48 view at alpha 1 gives 72x72 with bounds -12,-12 to 60,60.
                    width = (int) (mEditActionView.getWidth() * 1.5f);
                    height = (int) (mEditActionView.getHeight() * 1.5f);

                    float newWidth = width * alpha;
                    float newHeight = height * alpha;

                    int left = (int) ((mEditActionView.getWidth() - newWidth) / 2f);
                    int top = (int) ((mEditActionView.getHeight() - newHeight) / 2f);
                    int right = (int) (left + newWidth);
                    int bottom = (int) (top + newHeight);

                    mBounds.set(left, top, right, bottom);
                    DRAWABLE_CIRCLE_1.setBounds(mBounds);
                    DRAWABLE_CIRCLE_1.draw(canvas);
                }
                break;
            }
        }

        canvas.restore();
    }

    @Override
    public long duration(int id) {
        // Every step animates for 200 ms.
        return 200;
    }

    @Override
    public long delay(int id) {

        // Step 0 starts at once; each later step waits 150 ms.
        switch (id) {
            case 0: {
                return 0;
            }
            default: {
                return 150;
            }
        }
    }
}
