/*
 * Defines the fourth coach-mark step, which spotlights the whole item at wrapper position 2, draws
 * a hand over its message board and paints one arrow above and one below the item, with a caption
 * under the lower arrow. CONTENT is handled by both clipMask, which cuts out the item, and draw,
 * which paints the hand; ARROW only draws. Clip and measurement both use the same mOffset, so the
 * cut-out and the arrows line up.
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
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TripDemoPlanEditCoachMarkTag4 extends TripDemoPlanEditCoachMarkTag {

    @BindDrawable(R.drawable.ic_coach_mark_hand) Drawable HAND;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_6) Drawable ARROW6;
    @BindDrawable(R.drawable.ic_coach_mark_arrow_7) Drawable ARROW7;

    /**
     * Offset applied to the item's bounds in both clipping and measuring: T8 - T2 on both sides,
     * T8 at the top, nothing at the bottom.
     */
    Rect mOffset;

    static final int INDEX_MSG = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int CONTENT = 0;
        int ARROW = 1;
    }

    public TripDemoPlanEditCoachMarkTag4(Context context) {
        super(context, View.inflate(context, R.layout.adapter_trip_edit_coach_mark_4, null));
        mOffset = new Rect();
        // Rect.set takes left, top, right, bottom.
        mOffset.set(-(int)(T8 - T2), (int) T8, -(int) (T8 - T2), 0);
        mText1.setText(R.string.coach_mark_text13);
    }

    @Override
    public <T> void updateView(int index, T type) {

    }

    @Override
    public int[] ids() {
        return new int[]{Type.CONTENT, Type.ARROW};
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
            case Type.CONTENT:
                wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;
                    // Clips the whole item view, not only its message board.
                    clip(view, canvas, percent, mBounds, mOffset);
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int index, float percent) {
        PoiInTripWrapper wrapper;

        switch (index) {
            case Type.CONTENT:
                wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;
                    final View board = $(view, R.id.msg_board);
                    // Measures the message board with the same offset used for the clip.
                    countBounds(board, mBounds, 1, mOffset);

                    final int w = HAND.getIntrinsicWidth();
                    final int h = HAND.getIntrinsicHeight();

                    // Centres the hand, then shifts it right by a quarter of its width; e.g. left
                    // 0, width 400 and a hand 80 wide give 160, then 180.
                    int x = mBounds.left + (mBounds.width() - w) / 2;

                    x += w / 4;

                    // The hand's top sits a quarter of the board's height below the top of the
                    // bounds.
                    int y = (int) (mBounds.top + board.getHeight() * 0.25f);

                    mBounds.set(x, y, x + w, y + h);

                    // The hand is drawn straight onto the canvas, so the animation percent does
                    // not affect it.
                    HAND.setBounds(mBounds);
                    HAND.draw(canvas);
                }
                break;
            case Type.ARROW:
                wrapper = wrapper(INDEX_MSG);

                if (wrapper.getPoiSeqItem() instanceof Content) {
                    final View view = wrapper.getPoiSeqItem().itemView;
                    // Measures the whole item, not the board, for the arrows.
                    countBounds(view, mBounds, 1, mOffset);
                    // Keeps the item's edges, because mBounds is overwritten by the first arrow.
                    final int l = mBounds.left;
                    final int t = mBounds.top;
                    final int b = mBounds.bottom;
                    final int w = mBounds.width();

                    int x;
                    int y;
                    int x1;
                    int y1;
                    int w1;
                    int b1;
                    {
                        // In both blocks h holds the arrow's intrinsic width and v its height.
                        final int h = ARROW6.getIntrinsicWidth();
                        final int v = ARROW6.getIntrinsicHeight();

                        x = ((w - h) / 2) + l;
                        // The upper arrow is centred on the item and ends T8 above its top.
                        y = (int) (t - v - T8);

                        mBounds.set(x, y, x + h, y + v);

                        drawArrow(ARROW6, canvas, mBounds, percent);
                    }
                    {
                        final int h = ARROW7.getIntrinsicWidth();
                        final int v = ARROW7.getIntrinsicHeight();

                        x1 = ((w - h) / 2) + l;
                        // The lower arrow is centred too, starts 3 × T8 below the item, and its
                        // rectangle is T8 taller than the drawable.
                        y1 = (int) (b + T8 * 3);
                        w1 = h;
                        b1 = (int) (y1 + v + T8);

                        mBounds.set(x1, y1, x1 + h, b1);

                        drawArrow(ARROW7, canvas, mBounds, percent);
                    }

                    // Centres the caption under the lower arrow using the caption's laid-out
                    // width, then places it by its measured height, less T8, below that rectangle.
                    x = x1 + (w1 - mText1.getWidth()) / 2;
                    y = (int) (b1 + mText1.getMeasuredHeight() - T8);

                    drawText(x, y, mText1, canvas, percent);
                }
        }
    }
}
