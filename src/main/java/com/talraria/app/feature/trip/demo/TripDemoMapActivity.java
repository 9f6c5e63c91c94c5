/*
 * Shows the trip-on-map screen of TripPlansOnMapActivity with a one-time coach mark over a plan
 * row. onMapReady() picks the adapter position of the row to highlight and scrolls to it. Once the
 * map has loaded, the coach mark fades in and this activity serves as its CoachMarkScript: it
 * draws a highlighted circle in step 0, and arrows plus caption text in step 1, around that row's
 * planTargetIndex view. Tapping the mark after the fade-in hides it and records a flag in shared
 * preferences keyed by the local class name, so later launches start with the mark gone.
 */
package com.talraria.app.feature.trip.demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.onMap.TripPlansOnMapActivity;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapTag;
import com.talraria.app.view.CoachMarkView;
import com.google.android.gms.maps.GoogleMap;

import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.util.Util;

public class TripDemoMapActivity extends TripPlansOnMapActivity implements CoachMarkView.CoachMarkScript
{
    /**
     * Adapter position of the highlighted row, set in onMapReady() and read by clipMask() and
     * draw().
     */
    public int targetIndex;

    /**
     * Reused by clipMask() on every frame for the clip shape.
     */
    public Path mCirclePath;

    /**
     * Scratch rectangle reused for every bounds computation and drawable in draw().
     */
    public Rect mBounds;

    /**
     * Stays false until the fade-in ends, so taps during the fade-in are ignored.
     */
    public boolean mIsAllowCloseCoachMark;
    /**
     * True once the user has dismissed the mark in an earlier run.
     */
    public boolean mHasCoachMark;

    @Override
    public void setContentView(int layoutResID)
    {
        // The passed layout id is ignored; this screen always inflates the demo layout, which must
        // contain every view the bindings require.
        super.setContentView(R.layout.activity_demo_trip_map);
    }

    @BindDimen(2131165964)       public float T8;

    @BindDrawable(2131231126)      public Drawable DRAWABLE_CIRCLE;
    @BindDrawable(2131231116)      public Drawable ARROW12;
    @BindDrawable(2131231117)      public Drawable ARROW13;

    @BindView(R.id.coach_mark_pattern_text_1) public TextView mText1;

    @BindView(R.id.coach_mark) public CoachMarkView mCoachMarkView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The preference file is named after the package and the key is the activity's local class
        // name; an absent key means the mark was never dismissed.
        mHasCoachMark = prefs.getBoolean(getLocalClassName(), false);

        if (mHasCoachMark)
        {
            mCoachMarkView.setVisibility(View.GONE);
        }

        mBounds = new Rect();
        mCirclePath = new Path();

        mText1.setText(R.string.coach_mark_text12);
    }

    @Override
    public void onMapLoaded()
    {
        super.onMapLoaded();

        if (!mHasCoachMark)
        {
            mCoachMarkView.animate().alpha(1.f).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mCoachMarkView.setCoachMarkScript(TripDemoMapActivity.this);
                    mCoachMarkView.startAnimation((com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3) null);
                    // Closing is allowed only after the fade-in, once the script and animation are
                    // set.
                    mIsAllowCloseCoachMark = true;
                }
            }).start();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // This class hides the mark on pause and does not show it again on resume.
        mCoachMarkView.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        super.onMapReady(googleMap);

        PoiInTripWrapperMgr planManager = PoiInTripWrapperMgr.with(this);
        // Starts at wrapper 2. If that is not a "Content" entry, the index restarts at 0 and
        // counts the next links walked, then 2 is added back to give the wrapper position.
        targetIndex = 2;

        PoiInTripWrapper working = planManager.getWrapperAt(targetIndex);

        boolean gt = null != working && working.getType() != "Content";
        targetIndex = gt ? 0 : targetIndex;

        // Walk the chain until a "Content" entry (or the end) and scroll near it
        if (gt)
        {
            // Example: if wrapper 2 is not Content and its next wrapper is, the loop runs once and
            // targetIndex becomes 1; adding 2 gives position 3. If wrapper 2 is Content or
            // missing, targetIndex stays 2 and no scroll happens.
            while (gt)
            {
                working = working.getNextWrapper();
                targetIndex++;
                // A null next wrapper also ends the walk, and the step onto it is still counted.
                gt = null != working && working.getType() != "Content";
            }

            targetIndex += 2;
            mRecyclerView.smoothScrollToPosition(targetIndex);
        }
    }

    @Override
    public long duration(int step)
    {
        // Each of the two steps animates for 200 ms, with no delay before it.
        return 200;
    }

    @Override
    public long delay(int step)
    {
        return 0;
    }

    @Override
    public int[] ids()
    {
        // Two steps, 0 and 1, which clipMask() and draw() switch on.
        return new int[]{0,1};
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int step, float percentage)
    {
        switch (step)
        {
            case 0:
            {
                // The holder exists only while the row is laid out; otherwise nothing is clipped
                // on this frame.
                RecyclerView.ViewHolder tag = mRecyclerView.findViewHolderForAdapterPosition(targetIndex);

                if (tag instanceof TripPlanOnMapTag)
                {
                    View targetView = tag.itemView.findViewById(R.id.planTargetIndex);

                    // The clip circle is sized at twice the target view's larger side and shifted
                    // up by the status bar height.
                    TripDemoPlanEditCoachMarkTag.clipActionBarItem(targetView, canvas,
                            Math.max(targetView.getWidth(), targetView.getHeight()) * 2.0f,
                            percentage, mCirclePath, -Util.getStatusBarHeight(this));
                }
            }
            break;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int step, float percentage)
    {
        // Status bar height, subtracted from every vertical coordinate below.
        final int HALF = Util.getStatusBarHeight(this);

        // Saved so that restore() at the end undoes the text translate in step 1.
        canvas.save();

        switch (step)
        {
            case 0:
            {
                RecyclerView.ViewHolder tag = mRecyclerView.findViewHolderForAdapterPosition(targetIndex);

                if (tag instanceof TripPlanOnMapTag)
                {
                    View targetView = tag.itemView.findViewById(R.id.planTargetIndex);
                    // countBounds fills mBounds; only its centre is used before mBounds is
                    // overwritten.
                    TripDemoPlanEditCoachMarkTag.countBounds(targetView, mBounds, percentage, null);

                    final float radius = Math.max(targetView.getWidth(), targetView.getHeight()) * 2.2f;
                    // The cast binds before the division: a 40x30 view gives radius 88.0 and
                    // RADIUS 44, so the circle is an 88-pixel square centred on the view.
                    final int RADIUS = (int) radius / 2;

                    int left = mBounds.centerX();
                    int top = mBounds.centerY();
                    // Fades in with the step: a percentage of 0.5 gives alpha 127.
                    int alpha = (int) (percentage * 255);

                    mBounds.set(left - RADIUS, top - RADIUS - HALF, left + RADIUS, top + RADIUS - HALF);

                    DRAWABLE_CIRCLE.setAlpha(alpha);
                    DRAWABLE_CIRCLE.setBounds(mBounds);
                    DRAWABLE_CIRCLE.draw(canvas);
                }
            }
            break;

            case 1:
            {
                RecyclerView.ViewHolder tag = mRecyclerView.findViewHolderForAdapterPosition(targetIndex);

                if (tag instanceof TripPlanOnMapTag)
                {
                    View targetView = tag.itemView.findViewById(R.id.planTargetIndex);
                    TripDemoPlanEditCoachMarkTag.countBounds(targetView, mBounds, percentage, null);

                    final float radius = Math.max(targetView.getWidth(), targetView.getHeight()) * 2.2f;
                    final int RADIUS = (int) radius / 2;

                    int left = mBounds.centerX();
                    int top = mBounds.centerY();
                    int alpha = (int) (percentage * 255);

                    {
                        int gap = (int) T8;
                        int arrowWidth = ARROW12.getIntrinsicWidth();
                        int arrowHeight = ARROW12.getIntrinsicHeight();
                        // Centres the arrow vertically on the circle: with RADIUS 44 and a
                        // 40-pixel arrow, arrowTop = top - 44 - (40 - 88) / 2 = top - 20.
                        int arrowTop = top - RADIUS - (arrowHeight - RADIUS * 2) / 2;

                        // Left arrow ends gap pixels left of the circle and is raised by the
                        // status bar height, like the right arrow.
                        mBounds.set(
                                left - RADIUS - arrowWidth - gap, arrowTop - HALF,
                                left - RADIUS - gap, arrowTop + arrowHeight - HALF);

                        ARROW12.setAlpha(alpha);
                        ARROW12.setBounds(mBounds);
                        ARROW12.draw(canvas);
                    }

                    {
                        int gap = (int)(T8);
                        int arrowWidth = ARROW13.getIntrinsicWidth();
                        int arrowHeight = ARROW13.getIntrinsicHeight();
                        int arrowTop = top - RADIUS - (arrowHeight - RADIUS * 2) / 2;

                        // Mirror of the left arrow: it starts gap pixels right of the circle's
                        // edge.
                        mBounds.set(
                                left + RADIUS + gap, arrowTop - HALF,
                                left + RADIUS + arrowWidth + gap, arrowTop + arrowHeight - HALF);

                        ARROW13.setAlpha(alpha);
                        ARROW13.setBounds(mBounds);
                        ARROW13.draw(canvas);
                    }

                    {
                        // Half the measured text width, so the translate below centres the text on
                        // the circle.
                        int textWidth = mText1.getMeasuredWidth() / 2;
                        int textHeight = mText1.getMeasuredHeight();
                        int gap = (int) T8;
                        int x = (textWidth - RADIUS) / 2;

                        // Places the text above the circle with a gap of T8, shifted up by the
                        // status bar height.
                        canvas.translate(left - textWidth, top - RADIUS - textHeight - gap - HALF);
                        // The text colour is faded by the step's percentage through the helper.
                        mText1.setTextColor(TripDemoPlanEditCoachMarkTag.color(mText1.getCurrentTextColor(), percentage));
                        mText1.draw(canvas);
                    }
                }
            }
        }

        canvas.restore();
    }

    @OnClick(R.id.coach_mark)
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.coach_mark:
            {
                // Ignores taps until the fade-in has ended.
                if (!mIsAllowCloseCoachMark) return;

                mCoachMarkView.animate().alpha(0.f).setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        mCoachMarkView.setVisibility(View.GONE);
                    }
                }).start();

                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();

                // Written asynchronously with apply(); the next onCreate reads this flag and hides
                // the mark.
                editor.putBoolean(getLocalClassName(), true).apply();
            }
            break;
        }
    }
}
