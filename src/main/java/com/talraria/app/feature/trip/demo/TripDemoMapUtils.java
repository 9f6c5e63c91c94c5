/*
 * Draws a two-step coach mark over the trip map that points at one plan pin. init picks which
 * wrapper index to highlight and may scroll the list. start fades the CoachMarkView in and, once
 * the fade ends, hands it this object as its script and allows a tap to close it. CoachMarkView
 * then calls clipMask and draw with the ids from ids(). Both calls look up the same pin view
 * through PoiInTripWrapperMgr and share mBounds as scratch space.
 */
package com.talraria.app.feature.trip.demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.edit.TripPlansEditBottomSheetManger;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.onMap.adapter.tag.TripPlanOnMapTag;
import com.talraria.app.view.CoachMarkView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TripDemoMapUtils implements CoachMarkView.CoachMarkScript {

    @BindDrawable(R.drawable.ic_coach_mark_circle_1)
    Drawable DRAWABLE_CIRCLE;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_12)
    Drawable ARROW12;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_13)
    Drawable ARROW13;

    /**
     * Gap in pixels between the circle and the arrows and text, read from R.dimen.t8.
     */
    @BindDimen(R.dimen.t8)
    float T8;
    @BindView(R.id.map_coach_mark)
    CoachMarkView mCoachMarkView;
    @BindView(R.id.map_coach_mark_pattern_text_1)
    TextView mText1;
    private AppCompatActivity mContext;
    private RecyclerView mRecyclerView;
    int targetIndex;
    /**
     * Scratch rectangle that is reused for the pin's bounds, the circle, and each arrow in turn,
     * so every step must read the center it needs before overwriting the rectangle.
     */
    Rect mBounds;
    private TripPlansEditBottomSheetManger mBottomSheetManger;
    /**
     * mIsAllowCloseCoachMark turns true only after the fade-in in start ends, so taps during the
     * fade are ignored.
     */
    boolean mHasCoachMark, mIsAllowCloseCoachMark;
    Path mCirclePath;

    public TripDemoMapUtils(AppCompatActivity c, TripPlansEditBottomSheetManger bottomSheetManger, RecyclerView rv) {
        mContext = c;
        // Fills the @Bind fields from the activity's views and resources, so it must run before
        // mText1 is used on the next lines.
        ButterKnife.bind(this, c);
        mRecyclerView = rv;
        mBounds = new Rect();
        mCirclePath = new Path();
        mText1.setText(R.string.coach_mark_text13);

        mBottomSheetManger = bottomSheetManger;
    }

    @Override
    public int[] ids() {
        // Two script ids: the highlight around the pin and the arrows with the label.
        return new int[]{Type.PIN, Type.PIN_ARROW};
    }

    @Override
    public long duration(int id) {
        return 200;
    }

    @Override
    public long delay(int id) {
        return 0;
    }

    @OnClick(R.id.map_coach_mark)
    public void click(View v) {
        if (v.getId() == R.id.map_coach_mark) {
            // When closing, the view fades to alpha 0 and becomes GONE only after the animation
            // ends, and the bottom sheet state is changed right away.
            if (mIsAllowCloseCoachMark) {
                mCoachMarkView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCoachMarkView.setVisibility(View.GONE);
                    }
                }).start();
                if (mBottomSheetManger != null) {
                    mBottomSheetManger.setBottomSheetState(6);
                }
            }
        }
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int id, float duration) {
        if (id == Type.PIN) {
            PoiInTripWrapper w = PoiInTripWrapperMgr.getOrCreate(mContext).getWrapperAt(targetIndex);
            // When w is null the instanceof test is false, so w is never dereferenced. The target
            // view is looked up only when the on-map holder is a TripPlanOnMapTag.
            View planTargetIndexOnMap = ((w == null) ? null : w.poiSeqItemOnMap) instanceof TripPlanOnMapTag
                    ? w.poiSeqItemOnMap.itemView.findViewById(R.id.planTargetIndexOnMap) : null;
            if (planTargetIndexOnMap != null) {
                int r = Math.max(planTargetIndexOnMap.getWidth(), planTargetIndexOnMap.getHeight());
                // Passes twice the larger side of the pin view and reuses mCirclePath, so no Path
                // is allocated per frame.
                TripDemoPlanEditCoachMarkTag.clipActionBarItem(planTargetIndexOnMap, canvas, r * 2f, duration, mCirclePath, 0);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int id, float duration) {
        // Every path through this method, including the early return, restores the canvas, so the
        // text translate below never leaks out to later drawing.
        canvas.save();
        if (id == Type.PIN) {
            PoiInTripWrapper w = PoiInTripWrapperMgr.getOrCreate(mContext).getWrapperAt(targetIndex);
            if (w != null) {
                if (w.poiSeqItemOnMap instanceof TripPlanOnMapTag) {
                    View planTargetIndexOnMap = w.poiSeqItemOnMap.itemView.findViewById(R.id.planTargetIndexOnMap);
                    if (planTargetIndexOnMap != null) {
                        // Called with mBounds and the animation progress. clipActionBarItem then
                        // reads the center of mBounds.
                        TripDemoPlanEditCoachMarkTag.countBounds(planTargetIndexOnMap, mBounds, duration, null);
                        clipActionBarItem(canvas, duration, planTargetIndexOnMap);
                    }
                }
            }
        } else if (id == Type.PIN_ARROW) {
            PoiInTripWrapper w = PoiInTripWrapperMgr.getOrCreate(mContext).getWrapperAt(targetIndex);
            if (w != null && w.poiSeqItemOnMap instanceof TripPlanOnMapTag) {
                View planTargetIndexOnMap = w.poiSeqItemOnMap.itemView.findViewById(R.id.planTargetIndexOnMap);
                if (planTargetIndexOnMap == null) {
                    canvas.restore();
                    return;
                }
                TripDemoPlanEditCoachMarkTag.countBounds(planTargetIndexOnMap, mBounds, duration, null);
                // The radius is 1.1 times the larger side. For a 40x30 view, (int)(40 * 2.2) / 2 =
                // 88 / 2 = 44.
                int r = (int) (Math.max(planTargetIndexOnMap.getWidth(), planTargetIndexOnMap.getHeight()) * 2.2f) / 2;
                int centerX = mBounds.centerX();
                int centerY = mBounds.centerY();

                //Arrow 12
                int intrinsicWidth_arrow12 = ARROW12.getIntrinsicWidth();
                int intrinsicHeight_arrow12 = ARROW12.getIntrinsicHeight();
                int gap = (int) T8;
                // The top edge is centerY - r - (h - 2r)/2, which equals centerY - h/2, so the
                // arrow is vertically centered on the pin. With r=44 and h=120: arrord_h=16,
                // top=cy-60, bottom=cy+60.
                int arrord_h = (intrinsicHeight_arrow12 - (r * 2)) / 2;
                // Arrow 12 sits left of the circle and ends gap pixels before its left edge.
                mBounds.set(centerX - r - intrinsicWidth_arrow12 - gap, centerY - r - arrord_h, centerX - r - gap, centerY - r - arrord_h + intrinsicHeight_arrow12);
                // duration is used as a 0..1 progress value that scales alpha up to 255. For
                // example, 0.5 gives 127.
                ARROW12.setAlpha((int) (255 * duration));
                ARROW12.setBounds(mBounds);
                ARROW12.draw(canvas);

                //Arrow 13
                int intrinsicWidth_arrow13= ARROW13.getIntrinsicWidth();
                int intrinsicHeight_arrow13 = ARROW13.getIntrinsicHeight();
                arrord_h = (intrinsicHeight_arrow13 - (r * 2)) / 2;
                // Arrow 13 mirrors arrow 12 and starts gap pixels right of the circle.
                mBounds.set(centerX + r + gap, centerY - r - arrord_h, centerX + r + gap + intrinsicWidth_arrow13, centerY + -r - arrord_h + intrinsicHeight_arrow13);
                ARROW13.setAlpha((int) (255 * duration));
                ARROW13.setBounds(mBounds);
                ARROW13.draw(canvas);

                //Text 1
                canvas.translate(centerX - mText1.getMeasuredWidth() / 2, centerY - r - mText1.getMeasuredHeight() - gap);
                mText1.setTextColor(TripDemoPlanEditCoachMarkTag.color(mText1.getCurrentTextColor(), duration));
                mText1.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void clipActionBarItem(Canvas canvas, float duration, View planTargetIndexOnMap) {
        // Uses the same 1.1× radius as the arrows, so the circle and the arrows line up. With r=44
        // the circle fills an 88x88 square around the pin's center.
        int r = (int) (Math.max(planTargetIndexOnMap.getWidth(), planTargetIndexOnMap.getHeight()) * 2.2f) / 2;
        int centerX = mBounds.centerX();
        int centerY = mBounds.centerY();
        mBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);

        DRAWABLE_CIRCLE.setAlpha((int) (255 * duration));
        DRAWABLE_CIRCLE.setBounds(mBounds);
        DRAWABLE_CIRCLE.draw(canvas);
    }

    public TripDemoMapUtils init() {
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(mContext);
        // Index 2 is checked first. If that wrapper is not "Content", targetIndex stays 2 and no
        // scroll happens.
        targetIndex = 2;
        PoiInTripWrapper wrapper = mgr.getWrapperAt(targetIndex);
        boolean canTravelToNext = wrapper != null && "Content".equals(wrapper.getType());
        // When index 2 is Content, counting restarts from 0 and goes up by one for each Content
        // wrapper in the run that starts there. For example, if wrappers 2, 3 and 4 are Content
        // and the next is not, the loop ends with targetIndex 3 and scrolls to position 5.
        targetIndex = canTravelToNext ? 0 : targetIndex;
        if (canTravelToNext) {
            while (canTravelToNext) {
                targetIndex += 1;
                wrapper = wrapper.getNextWrapper();
                canTravelToNext = wrapper != null && "Content".equals(wrapper.getType());
            }
            mRecyclerView.scrollToPosition(targetIndex + 2);
        }
        return this;
    }

    public void onPause() {
        // Hides both views without animation and leaves mIsAllowCloseCoachMark as it was.
        mCoachMarkView.setVisibility(View.GONE);
        mText1.setVisibility(View.GONE);
    }

    public TripDemoMapUtils start() {
        if (!mHasCoachMark) {
            mCoachMarkView.setVisibility(View.VISIBLE);
            mText1.setVisibility(View.VISIBLE);
            // The script is attached only after the fade-in ends, so clipMask and draw are not
            // driven by start while the view is still fading in.
            mCoachMarkView.animate().alphaBy(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    CoachMarkView cmv = mCoachMarkView;
                    cmv.setCoachMarkScript(TripDemoMapUtils.this);
                    cmv.startAnimation((com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3) null);
                    mIsAllowCloseCoachMark = true;
                }
            }).start();
        }
        return this;
    }

    /**
     * SOURCE retention keeps these int constants at compile time only. They must match the values
     * returned by ids().
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // Coach Mark for PIN
        int PIN = 0;
        // Coach Mark for PIN Arrow
        int PIN_ARROW = 1;
    }
}
