/*
 * Defines the second coach-mark step of the demo trip plan editor, which highlights the map
 * action, the start time, the stay time and the transport duration. The overlay driving it calls
 * clipMask to cut a highlight out of the mask for each even Type id, and draw to paint an arrow
 * and caption for each matching *_ARROW id. Both methods locate their targets through wrapper(...)
 * or the map view given to bindMap, and each draw case reuses mBounds as scratch space: first the
 * target's bounds, then the arrow's rectangle. bindMap should be called before the map steps run,
 * or they are skipped.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import butterknife.BindDrawable;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader1;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TripDemoPlanEditCoachMarkTag2 extends TripDemoPlanEditCoachMarkTag {

    /**
     * Map action view set by bindMap; stays null until then, and both MAP and MAP_ARROW do nothing
     * while it is null.
     */
    private View mMap;

    /**
     * Loaded by the companion binding class; this class never reads DRAWABLE_CIRCLE.
     */
    @BindDrawable(R.drawable.ic_coach_mark_circle_1) Drawable DRAWABLE_CIRCLE;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_3) Drawable ARROW3;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_5) Drawable ARROW5;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_8) Drawable ARROW8;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_10) Drawable ARROW10;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_11) Drawable ARROW11;

    /**
     * Wrapper position of the item whose stay time and transport duration are highlighted; start
     * time uses position 1 instead.
     */
    public static final int INDEX_MSG = 2;

    /**
     * Step ids: each target id is followed by its arrow id, and ids() sets the order they are
     * shown in; values 2 and 5 are not used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int START_TIME = 0;
        int START_TIME_ARROW = 1;
        int STAY_TIME = 3;
        int STAY_TIME_ARROW = 4;
        int TRANSPORT = 6;
        int TRANSPORT_ARROW = 7;
        int MAP = 8;
        int MAP_ARROW = 9;
    }

    public TripDemoPlanEditCoachMarkTag2(Context context) {
        super(context, View.inflate(context, R.layout.adapter_trip_edit_coach_mark_2, null));
        // The four captions belong to start time, stay time, transport and map, in that order.
        mText1.setText(R.string.coach_mark_text6);
        mText2.setText(R.string.coach_mark_text7);
        mText3.setText(R.string.coach_mark_text8);
        mText4.setText(R.string.coach_mark_text14);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public TripDemoPlanEditCoachMarkTag2 bindMap(View view) {
        mMap = view;
        return this;
    }

    @Override
    public <T> void updateView(int index, T type) {

    }

    @Override
    public int[] ids() {
        // The map pair comes first even though its ids are the highest.
        return new int[]{Type.MAP, Type.MAP_ARROW, Type.START_TIME, Type.START_TIME_ARROW, Type.STAY_TIME, Type.STAY_TIME_ARROW, Type.TRANSPORT, Type.TRANSPORT_ARROW};
    }

    @Override
    public long delay(int index) {
        // Every step starts at once and animates for 200 ms, whatever its index.
        return 0l;
    }

    @Override
    public long duration(int index) {
        return 200L;
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int index, float percent) {
        final PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(getContext());
        PoiInTripWrapper wrapper;

        switch (index) {
            case Type.START_TIME:
                // Start time is only highlighted when the item at position 1 is an EdgeHeader1;
                // for any other item type nothing is clipped.
                wrapper = wrapper(1);

                if (wrapper.getPoiSeqItem() instanceof EdgeHeader1) {
                    final View view = wrapper.getPoiSeqItem().itemView;

                    final Rect offset = new Rect();
                    // Extends the cut-out by T4 on the left of the start-time field.
                    offset.left = (int) T4;
                    clip($(view, R.id.planEditStartTime), canvas, percent, mBounds, offset);
                }
                break;
            case Type.STAY_TIME:
                wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;

                    final Rect offset = new Rect();
                    offset.left = (int) T4;
                    clip($(view, R.id.planEstimatedStayTime), canvas, percent, mBounds, offset);
                }
                break;
            case Type.TRANSPORT:
                // Unlike the other cases, this fetches the wrapper straight from the manager got
                // above rather than through wrapper(...).
                wrapper = mgr.getWrapperAt(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View board = $(wrapper.getPoiSeqItem().itemView, R.id.msg_board);
                    final View transport = $(wrapper.getPoiSeqItem().itemView, R.id.planEstimatedTransportDuration);

                    // Aligns the cut-out of the transport field against the message board, with
                    // T14 padding.
                    clipAlign(board, transport, canvas, percent, (int) T14);
                }
                break;
            case Type.MAP:
                if (null != mMap) {
                    // Passes 110% of the map view's width, e.g. 110 for a 100 px view.
                    clipActionBarItem(mMap, canvas, mMap.getWidth() * 1.1f, percent);
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int index, float percent) {
        PoiInTripWrapper wrapper;

        switch (index) {
            case Type.START_TIME_ARROW:
                wrapper = wrapper(1);

                if (wrapper.getPoiSeqItem() instanceof EdgeHeader1) {
                    final View view = wrapper.getPoiSeqItem().itemView;

                    // mBounds now holds the start-time field's bounds; the arrow rectangle then
                    // replaces them.
                    countBounds($(view, R.id.planEditStartTime), mBounds, 1);

                    final int w = ARROW11.getIntrinsicWidth();
                    final int h = ARROW11.getIntrinsicHeight();

                    // Puts the arrow to the left of the field, a gap of T8 away, with its top T4
                    // above the field's top.
                    int x = (int) (mBounds.left - w - T8);
                    int y = (int) (mBounds.top - T4);

                    mBounds.set(x, y, x + w, y + h);

                    drawArrow(ARROW11, canvas, mBounds, percent);

                    // Since mBounds.left equals x here, this works out to x minus half the caption
                    // width, floored at 0; e.g. x=100 with a 300 px caption gives -50, clamped to
                    // 0.
                    x = Math.max(0, Math.min(mBounds.left - mText1.getMeasuredWidth() / 2, x));
                    // The caption sits right above the arrow.
                    y = mBounds.top - mText1.getMeasuredHeight();

                    drawText(x, y, mText1, canvas, percent);
                }
                break;
            case Type.STAY_TIME_ARROW:
                wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;
                    final View board = $(view, R.id.planEstimatedStayTime);

                    countBounds(board, mBounds, 1);

                    final int w = ARROW10.getIntrinsicWidth();
                    final int h = ARROW10.getIntrinsicHeight();

                    int x = mBounds.left;
                    // The arrow's bottom meets the stay-time field's top, and it is left-aligned
                    // with the field.
                    int y = mBounds.top - h;

                    mBounds.set(x, y, x + w, y + h);

                    drawArrow(ARROW10, canvas, mBounds, percent);

                    // The caption starts at the arrow's right edge, level with the arrow's top.
                    x = mBounds.right;

                    drawText(x, y, mText2, canvas, percent);
                }
                break;
            case Type.TRANSPORT_ARROW:
                wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;

                    final View board = $(view, R.id.msg_board);
                    final View transport = $(view, R.id.planEstimatedTransportDuration);

                    // Fills mBounds from the board and transport views with the same T14 padding
                    // used when clipping.
                    countAlignBounds(board, transport, 1, (int) T14);

                    final int w = ARROW5.getIntrinsicWidth();
                    final int h = ARROW5.getIntrinsicHeight();

                    int x = (int) (mBounds.left - T7 * 3);
                    // Arrow top at the vertical middle of the bounds, e.g. top 400 and bottom 480
                    // give 440.
                    int y = mBounds.bottom - mBounds.height() / 2;

                    mBounds.set(x, y, x + w, y + h);

                    drawArrow(ARROW5, canvas, mBounds, percent);

                    // ARROW3 serves only as a width here: the caption moves left by it and starts
                    // below the arrow.
                    x -= ARROW3.getIntrinsicWidth();
                    y += h;

                    drawText(x, y, mText3, canvas, percent);
                }
                break;
            case Type.MAP_ARROW:
                if (null != mMap) {
                    countBounds(mMap, mBounds, 1);

                    int x;
                    int y;
                    final int w = ARROW8.getIntrinsicWidth();
                    final int h = ARROW8.getIntrinsicHeight();

                    // Centres the arrow under the map view, e.g. left 900, width 120 and an arrow
                    // 40 wide give x = 940.
                    x = ((mBounds.width() - w) / 2) + mBounds.left;
                    y = (int) (mBounds.bottom + T4);

                    mBounds.set(x, y, x + w, y + h);

                    drawArrow(ARROW8, canvas, mBounds, percent);

                    // The caption ends T4 to the left of the arrow and is centred on its bottom
                    // edge, raised by T4.
                    x = (int) (mBounds.left - mText4.getMeasuredWidth() - T4);
                    y = (int) (mBounds.bottom - mText4.getMeasuredHeight() / 2f - T4);

                    drawText(x, y, mText4, canvas, percent);
                }
                break;
        }
    }
}
