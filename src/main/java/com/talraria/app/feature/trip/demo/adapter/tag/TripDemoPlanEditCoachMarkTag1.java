/*
 * First coach-mark page. It points out the message board and transport row of the list item at
 * wrapper index 2, and the add-place button of the item at index 4. Each part has a hole id
 * handled in clipMask and an arrow id handled in draw, which places an arrow drawable next to the
 * target with a caption from mText1 to mText3 beside it. A part is skipped in both methods when
 * its wrapper item is not of the expected class. Once itemView is attached, the coach-mark view
 * fades in and then starts animating; on detach the holder is dropped as its script.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import butterknife.BindDrawable;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.MixHeaderFooter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TripDemoPlanEditCoachMarkTag1 extends TripDemoPlanEditCoachMarkTag implements View.OnAttachStateChangeListener {
    /**
     * Step ids returned by ids(), where each hole id is followed by its arrow id.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int MSG_BOARD = 0;
        int MSG_BOARD_ARROW = 1;
        int TRANSPORT = 3;
        int TRANSPORT_ARROW = 4;
        int ADD_BTN = 6;
        int ADD_BTN_ARROW = 7;
    }

    @BindDrawable(R.drawable.ic_coach_mark_arrow_3)
    Drawable ARROW3;

    @BindDrawable(R.drawable.ic_coach_mark_arrow_4)
    Drawable ARROW4;

    @BindDrawable(R.drawable.ic_coach_mark_arrow_5)
    Drawable ARROW5;

    /**
     * Wrapper index of the list item whose message board and transport row are highlighted.
     */
    static final int INDEX_MSG = 2;

    public TripDemoPlanEditCoachMarkTag1(Context context) {
        super(context, View.inflate(context, R.layout.adapter_trip_edit_coach_mark_1, null));
        // Attaching triggers the fade-in and animation start in onViewAttachedToWindow.
        itemView.addOnAttachStateChangeListener(this);
        // Only the first three captions are set on this page.
        mText1.setText(R.string.coach_mark_text3);
        mText2.setText(R.string.coach_mark_text4);
        mText3.setText(R.string.coach_mark_text5);
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int type, float alpha) {
        switch (type) {
            case Type.MSG_BOARD: {
                PoiInTripWrapper wrapper = wrapper(INDEX_MSG);

                // The item is checked to be a Content before its views are looked up; otherwise
                // this step clips nothing.
                if (wrapper.getPoiSeqItem() instanceof Content) {
                    View view = wrapper.getPoiSeqItem().itemView;

                    clip($(view, R.id.msg_board), canvas, alpha);
                }

                break;
            }

            case Type.TRANSPORT: {
                PoiInTripWrapper wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    View view = wrapper.getPoiSeqItem().itemView;

                    // The hole covers the aligned span of the routing info and duration views,
                    // inset by T14 at top and bottom.
                    clipAlign($(view, R.id.routingInfo), $(view, R.id.planEstimatedTransportDuration), canvas, alpha, (int) (T14));
                }

                break;
            }

            case Type.ADD_BTN: {
                // Index 4 is where the add-place button is looked for, inside a MixHeaderFooter
                // item.
                PoiInTripWrapper wrapper = wrapper(4);

                if (wrapper.getPoiSeqItem() instanceof MixHeaderFooter) {
                    View view = wrapper.getPoiSeqItem().itemView;

                    clip($(view, R.id.add_place), canvas, alpha);
                }

                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int type, float alpha) {
        // A single save and restore wraps every step, so no canvas state set inside a case
        // outlives the call.
        canvas.save();

        switch (type) {
            case Type.MSG_BOARD_ARROW: {
                PoiInTripWrapper wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    View view = wrapper.getPoiSeqItem().itemView;

                    // Bounds are measured at alpha 1, so only the drawing fades, not the geometry.
                    countBounds($(view, R.id.msg_board), this.mBounds, 1);

                    // The arrow sits left-aligned above the board with its bottom T14 above the
                    // board top. With the board top at 500, an arrow 60 high and T14 of 14, it
                    // spans y 426 to 486.
                    mBounds.set(mBounds.left
                            , (int) (mBounds.top - ARROW3.getIntrinsicHeight() - T14)
                            , (mBounds.left + ARROW3.getIntrinsicWidth())
                            , (int) (mBounds.top - T14));

                    drawArrow(ARROW3, canvas, mBounds, alpha);

                    // The caption starts at the arrow's right edge, vertically centred on the
                    // arrow's top.
                    drawText(mBounds.right, mBounds.top - (mText1.getMeasuredHeight() / 2),  mText1, canvas, alpha);
                }
                break;
            }

            case Type.TRANSPORT_ARROW: {
                PoiInTripWrapper wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    View view = wrapper.getPoiSeqItem().itemView;

                    // Same aligned rectangle that the TRANSPORT hole uses.
                    countAlignBounds($(view, R.id.routingInfo), $(view, R.id.planEstimatedTransportDuration), 1, (int) (T14));

                    // The arrow hangs from that rectangle's bottom-right corner.
                    int l = mBounds.right;
                    int t = mBounds.bottom;

                    mBounds.set(l
                            , t
                            , (l + ARROW4.getIntrinsicWidth())
                            , (t + ARROW4.getIntrinsicHeight()));

                    drawArrow(ARROW4, canvas, mBounds, alpha);

                    // The caption ends at the arrow's left edge and starts at its bottom, but its
                    // left is kept at least 4 dp from the canvas origin.
                    drawText(Math.max((int) Util.dpToPx(4), mBounds.left - mText2.getMeasuredWidth()), mBounds.bottom, mText2, canvas, alpha);
                }

                break;
            }

            case Type.ADD_BTN_ARROW: {
                PoiInTripWrapper wrapper = wrapper(4);

                if (wrapper.getPoiSeqItem() instanceof MixHeaderFooter) {
                    View view = wrapper.getPoiSeqItem().itemView;

                    countBounds($(view, R.id.add_place), this.mBounds, 1);

                    int width = ARROW5.getIntrinsicWidth();
                    int height = ARROW5.getIntrinsicHeight();

                    // The arrow's right edge meets the button's left edge, and its top meets the
                    // button's bottom.
                    int left = mBounds.left - width;
                    int top = mBounds.bottom;

                    mBounds.set(left
                            , top
                            , (left + width)
                            , (top + height));

                    drawArrow(ARROW5, canvas, mBounds, alpha);

                    // The caption sits right of the arrow, pushed down by half its measured
                    // height.
                    drawText(left + width, top + (mText3.getMeasuredHeight() / 2), mText3, canvas, alpha);
                }
            }
        }

        canvas.restore();
    }

    @Override
    public int[] ids() {
        return new int[]{
                Type.MSG_BOARD
                , Type.MSG_BOARD_ARROW
                , Type.TRANSPORT
                , Type.TRANSPORT_ARROW
                , Type.ADD_BTN
                , Type.ADD_BTN_ARROW
        };
    }

    /**
     * This page binds no item data.
     */
    @Override
    public <T> void updateView(int type, T item) {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Fades the coach-mark view to full opacity over 300 ms, then starts its animation when
        // the fade ends.
        View target = mCoachMarkView;

        target.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCoachMarkView.startAnimation((TripDemoPlanEditCoachMarkTag3) null);
                    }
                })
                .start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Drops this holder as the view's script, undoing the registration made in the base
        // constructor.
        mCoachMarkView.setCoachMarkScript(null);
    }

    @Override
    public long delay(int type) {
        // Every step uses the shared base delay and duration.
        return TripDemoPlanEditCoachMarkTag.DELAY;
    }

    @Override
    public long duration(int type) {
        return TripDemoPlanEditCoachMarkTag.DURATION;
    }
}
