/*
 * Defines the third coach-mark step, which highlights the edit action and the overflow button of
 * the item at wrapper position 2. clipMask cuts out EDIT and OVERFLOW, and draw paints the
 * matching arrow and caption for EDIT_ARROW and OVERFLOW_ARROW, using mBounds first for the target
 * and then for the arrow. As a PostCoachMarkScript it also starts the coach-mark view's animation
 * with itself when start() is called. The edit view comes from bindEdit, and the edit steps are
 * skipped while it is null.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import butterknife.BindDrawable;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.view.CoachMarkView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TripDemoPlanEditCoachMarkTag3 extends TripDemoPlanEditCoachMarkTag implements CoachMarkView.PostCoachMarkScript {

    @BindDrawable(R.drawable.ic_coach_mark_arrow_7) Drawable ARROW7;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_8) Drawable ARROW8;

    /**
     * Edit action view set by bindEdit; EDIT and EDIT_ARROW are skipped while it is null.
     */
    private View mEdit;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int EDIT = 0;
        int EDIT_ARROW = 1;
        int OVERFLOW = 2;
        int OVERFLOW_ARROW = 3;
    }

    public TripDemoPlanEditCoachMarkTag3(Context context) {
        super(context, View.inflate(context, R.layout.adapter_trip_edit_coach_mark_3, null));
        // mText2 gets a caption but no step here draws it; mText1 captions the edit arrow and
        // mText3 the overflow arrow.
        mText1.setText(R.string.coach_mark_text9);
        mText2.setText(R.string.coach_mark_text10);
        mText3.setText(R.string.coach_mark_text11);
    }

    public TripDemoPlanEditCoachMarkTag3 bindEdit(View view) {
        mEdit = view;
        return this;
    }

    @Override
    public <T> void updateView(int index, T type) {

    }

    @Override
    public int[] ids() {
        return new int[]{Type.EDIT, Type.EDIT_ARROW, Type.OVERFLOW, Type.OVERFLOW_ARROW};
    }

    @Override
    public void start() {
        // Hands this instance to the coach-mark view, so it drives the animation with these ids,
        // delays and durations.
        mCoachMarkView.startAnimation(this);
    }

    @Override
    public long delay(int index) {
        return 0l;
    }

    @Override
    public long duration(int index) {
        return 200L;
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int index, float percent) {
        PoiInTripWrapper wrapper;

        switch (index) {
            case Type.OVERFLOW:
                wrapper = getWrapperInIndex2();

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;

                    final View overflow = $(view, R.id.overflow);

                    // Highlights only the overflow button, and only when position 2 holds a
                    // Content item.
                    clip(overflow, canvas, percent);
                }
                break;
            case Type.EDIT:
                if (null != mEdit) {
                    // Passes 110% of the edit view's width, as the map step of the previous step
                    // does.
                    clipActionBarItem(mEdit, canvas, mEdit.getWidth() * 1.1f, percent);
                }
                break;
        }
    }

    /**
     * Shared by clipMask and draw so that both look at the same item.
     */
    public PoiInTripWrapper getWrapperInIndex2() {
        return wrapper(2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int index, float percent) {
        PoiInTripWrapper wrapper;

        switch (index) {
            case Type.OVERFLOW_ARROW:
                wrapper = getWrapperInIndex2();

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;

                    final View overflow = $(view, R.id.overflow);

                    countBounds(overflow, mBounds, 1);

                    int x;
                    int y;
                    final int w = ARROW7.getIntrinsicWidth();
                    final int h = ARROW7.getIntrinsicHeight();

                    // The arrow starts one arrow-width right of the overflow button's left edge,
                    // T8 below its bottom.
                    x = mBounds.left + w;
                    y = (int) (mBounds.bottom + T8);

                    mBounds.set(x, y, x + w, y + h);

                    drawArrow(ARROW7, canvas, mBounds, percent);

                    // The caption is right-aligned to the arrow's right edge and sits T8 below the
                    // arrow.
                    x = mBounds.right - mText3.getMeasuredWidth();
                    y = (int) (mBounds.bottom + T8);

                    drawText(x, y, mText3, canvas, percent);
                }
                break;
            case Type.EDIT_ARROW:
                if (null != mEdit) {
                    countBounds(mEdit, mBounds, 1);

                    int x;
                    int y;
                    final int w = ARROW8.getIntrinsicWidth();
                    final int h = ARROW8.getIntrinsicHeight();

                    // Centres the arrow under the edit view, T8 below it.
                    x = ((mBounds.width() - w) / 2) + mBounds.left;
                    y = (int) (mBounds.bottom + T8);

                    mBounds.set(x, y, x + w, y + h);

                    drawArrow(ARROW8, canvas, mBounds, percent);

                    x = (int) (mBounds.left - mText1.getMeasuredWidth() - T4);
                    // The caption ends T4 left of the arrow; its top is a caption-height above the
                    // arrow's bottom, moved down by T7.
                    y = (int) (mBounds.bottom - mText1.getMeasuredHeight() + T7);

                    drawText(x, y, mText1, canvas, percent);
                }
                break;
        }
    }

    /**
     * Nothing is prepared before the script runs.
     */
    @Override
    public void onPrepare() {

    }
}
