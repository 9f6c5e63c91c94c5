/*
 * Base for coach-mark page holders that also act as the drawing script of their CoachMarkView.
 * Subclasses list step ids and implement clipMask, draw, delay and duration. The helpers here turn
 * a target view's window position, from getLocationInWindow, into a rectangle or circle to clip
 * with xor(), or into the bounds of an arrow, a frame drawable or faded text. mBounds and
 * mClipPath are shared scratch objects that the instance helpers overwrite on every call. A
 * subclass must therefore read mBounds right after the helper that filled it and before calling
 * another.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.view.CoachMarkView;

public abstract class TripDemoPlanEditCoachMarkTag extends Tag implements CoachMarkView.CoachMarkScript {
    /**
     * Defaults that subclasses return from delay and duration.
     */
    public static final long DELAY = 0;

    public static final long DURATION = 200;

    protected Rect mBounds = new Rect();

    protected Path mClipPath = new Path();

    @BindView(R.id.coach_mark)
    protected CoachMarkView mCoachMarkView;

    @BindView(R.id.coach_mark_pattern_text_1)
    protected TextView mText1;

    @BindView(R.id.coach_mark_pattern_text_2)
    protected TextView mText2;

    @BindView(R.id.coach_mark_pattern_text_3)
    protected TextView mText3;

    @BindView(R.id.coach_mark_pattern_text_4)
    protected TextView mText4;

    @BindDimen(R.dimen.t2)
    protected float T2;

    @BindDimen(R.dimen.t4)
    protected float T4;

    @BindDimen(R.dimen.t8)
    protected float T8;

    @BindDimen(R.dimen.t14)
    protected float T14;

    @BindDrawable(R.drawable.ic_coach_mark_frame)
    protected Drawable DRAWABLE_FRAME;

    @BindDimen(R.dimen.t7)
    protected float T7;

    /**
     * Registration as the script is skipped when no coach-mark view is bound.
     */
    public TripDemoPlanEditCoachMarkTag(Context context, View itemView) {
        super(context, itemView);

        if (mCoachMarkView != null) {
            mCoachMarkView.setCoachMarkScript(this);
        }
    }

    @Override
    public abstract void clipMask(Canvas canvas, Paint paint, int position, float alpha);

    @Override
    public abstract long delay(int position);

    @Override
    public abstract void draw(Canvas canvas, Paint paint, int position, float alpha);

    @Override
    public abstract long duration(int position);

    @Override
    public abstract int[] ids();

    /**
     * Keeps the RGB of color and replaces its alpha with 255 * alpha, truncated, whatever the
     * original alpha was; alpha 0.5 gives 127, and alpha is expected in 0..1.
     */
    public static final int color(int color, float alpha) {
        return Color.argb((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Clips a rounded hole over view with no padding. Through the four-argument overload, mBounds
     * becomes the destination rectangle, not padding, so it holds the view's bounds afterwards.
     */
    public void clip(View view, Canvas canvas, float alpha) {
        clip(view, canvas, alpha, mBounds);
    }

    /**
     * Circle hole over view, built in the shared mClipPath.
     */
    public void clipActionBarItem(View view, Canvas canvas, float alpha, float size) {
        clipActionBarItem(view, canvas, alpha, size, mClipPath);
    }

    /**
     * The hole spans the rectangle from countAlignBounds with corner radius T4, and that rectangle
     * stays in mBounds.
     */
    public void clipAlign(View view, View target, Canvas canvas, float alpha, int offset) {
        countAlignBounds(view, target, alpha, offset);

        Path path = new Path();
        path.addRoundRect(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, T4, T4, Path.Direction.CCW);

        canvas.clipPath(path, xor());
    }

    /**
     * The left edge is the further right of the two views' left edges, and the width is that of
     * the narrower view. The vertical extent is the target's height inset by offset at top and
     * bottom. Example: a target at (100, 300) sized 200x60, a view at x 120 that is 150 wide, and
     * offset 14 give mBounds (120, 314, 270, 346).
     */
    public void countAlignBounds(View view, View target, float alpha, int offset) {
        int[] locations = new int[2];
        target.getLocationInWindow(locations);

        int[] anchor = new int[2];
        view.getLocationInWindow(anchor);

        final int left = Math.max(locations[0], anchor[0]);

        final int right = left + Math.min(target.getWidth(), view.getWidth());

        final int top = locations[1];

        final int bottom = top + target.getHeight();

        mBounds.set(left, top + offset, right, bottom - offset);
    }

    /**
     * Unpadded form; a null view leaves dst as it was.
     */
    public void countBounds(View view, Rect dst, float alpha) {
        countBounds(view, dst, alpha, null);
    }

    public void drawArrow(Drawable drawable, Canvas canvas, Rect bounds, float alpha) {
        // The drawable keeps these bounds and this alpha after the call.
        drawable.setBounds(bounds);
        drawable.setAlpha((int) (255 * alpha));
        drawable.draw(canvas);
    }

    /**
     * Draws view at (x, y) by translating the canvas; save and restore keep the translation from
     * reaching later drawing.
     */
    public void drawText(int x, int y, TextView view, Canvas canvas, float alpha) {
        canvas.save();
        canvas.translate(x, y);

        // setTextColor changes the TextView itself, but color() replaces the alpha rather than
        // scaling it, so repeated calls do not compound the fade.
        view.setTextColor(color(view.getCurrentTextColor(), alpha));
        view.draw(canvas);

        canvas.restore();
    }

    /**
     * Sizes drawable to frame the rectangle from countAlignBounds, inset by gap, and grows it on
     * each side by the drawable's own padding plus padding.
     */
    public void postAlignMarkDrawable(Drawable drawable, Canvas canvas, float alpha, View view, View anchor, int gap, int padding) {
        int[] locations = new int[2];

        view.getLocationInWindow(locations);

        countAlignBounds(view, anchor, alpha, gap);

        final int left = mBounds.left;
        final int top = mBounds.top;
        final int right = mBounds.right;
        final int bottom = mBounds.bottom;

        // getPadding writes the drawable's insets into mBounds, which is why the aligned edges
        // were copied out first.
        drawable.getPadding(mBounds);

        // Example: aligned bounds (120, 314, 270, 346), drawable padding 6 on every side and
        // padding 2 give (112, 306, 278, 354).
        mBounds.set((left - (mBounds.left + padding))
                , (top - (mBounds.top + padding))
                , (right + (mBounds.right + padding))
                , (bottom + (mBounds.bottom + padding)));

        drawable.setAlpha((int) (255 * alpha));
        drawable.setBounds(mBounds);
        drawable.draw(canvas);
    }

    /**
     * Same framing as postAlignMarkDrawable, but around view's full window rectangle, grown on
     * each side by the drawable's insets plus padding.
     */
    public void postMarkDrawable(Drawable drawable, Canvas canvas, float alpha, View view, int padding) {
        int[] locations = new int[2];

        view.getLocationInWindow(locations);

        // mBounds first receives the insets, then is replaced by the final frame.
        drawable.getPadding(mBounds);

        final int left = mBounds.left + padding;
        final int top = mBounds.top + padding;
        final int right = mBounds.right + padding;
        final int bottom = mBounds.bottom + padding;

        mBounds.set((locations[0] - left)
                , (locations[1] - top)
                , locations[0] + (view.getWidth()) + right
                , locations[1] + (view.getHeight()) + bottom);

        drawable.setAlpha((int) (255 * alpha));
        drawable.setBounds(mBounds);
        drawable.draw(canvas);
    }

    /**
     * Writes view's window rectangle into dst, widened by padding on each side. A null padding
     * counts as zero, and a null view leaves dst unchanged.
     */
    public static final void countBounds(View view, Rect dst, float alpha, Rect padding) {
        if (view != null) {
                int[] locations = new int[2];
                view.getLocationInWindow(locations);

                int left = locations[0];
                int top = locations[1];

                boolean hasPadding = (padding == null);
                int patch_left = hasPadding ? 0 : padding.left;
                int patch_top = hasPadding ? 0 : padding.top;
                int patch_right = hasPadding ? 0 : padding.right;
                int patch_bottom = hasPadding ? 0 : padding.bottom;

                dst.set(left - patch_left
                        , top - patch_top
                        , left + view.getWidth() + patch_right
                        , top + view.getHeight() + patch_bottom);
            }
    }

    /**
     * This form treats its Rect as the destination, passing it on as dst with null padding.
     */
    public void clip(View view, Canvas canvas, float alpha, Rect padding) {
        clip(view, canvas, alpha, padding, null);
    }

    public static final void clipActionBarItem(View view, Canvas canvas, float alpha, float size, Path path) {
        clipActionBarItem(view, canvas, alpha, size, path, 0);
    }

    /**
     * The radius is size * alpha / 2, so the hole grows with alpha; size 48 at alpha 0.5 gives
     * radius 12. The centre is the view's centre in window coordinates, moved down by offsetTop.
     */
    public static final void clipActionBarItem(View view, Canvas canvas, float alpha, float size, Path path, int offsetTop) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int left = location[0];
        int top = location[1] + offsetTop;

        float r = (size * alpha) / 2;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;

        // reset drops the previous shape, since the same path object is reused between calls.
        path.reset();
        path.addCircle(left + cx, top + cy, r, Path.Direction.CCW);

        canvas.clipPath(path, xor());
    }

    /**
     * Fills dst through countBounds, then clips a rounded rectangle with corner radius T4. If view
     * is null, dst keeps its old contents and that old area is clipped.
     */
    public void clip(View view, Canvas canvas, float alpha, Rect dst, Rect padding) {
        countBounds(view, dst, alpha, padding);

        Path path = new Path();
        path.addRoundRect(dst.left, dst.top, dst.right, dst.bottom, T4, T4, Path.Direction.CCW);

        canvas.clipPath(path, xor());
    }

    /**
     * Float counterpart of the Rect overload.
     */
    public static final void countBounds(View view, RectF dst, float alpha, RectF padding) {
        if (view != null) {
                int[] locations = new int[2];
                view.getLocationInWindow(locations);

                int left = locations[0];
                int top = locations[1];

                boolean hasPadding = (padding == null);
                float patch_left = hasPadding ? 0 : padding.left;
                float patch_top = hasPadding ? 0 : padding.top;
                float patch_right = hasPadding ? 0 : padding.right;
                float patch_bottom = hasPadding ? 0 : padding.bottom;

                dst.set(left - patch_left
                        , top - patch_top
                        , left + view.getWidth() + patch_right
                        , top + view.getHeight() + patch_bottom);
            }
    }

    /**
     * The null is typed, which fixes which startAnimation signature the call compiles to.
     */
    public void start() {
        if (mCoachMarkView != null) {
            mCoachMarkView.startAnimation((TripDemoPlanEditCoachMarkTag3) null);
        }
    }

    /**
     * postInvalidate queues a redraw after stopping and may be called off the UI thread.
     */
    public void stop() {
        if (mCoachMarkView != null) {
            mCoachMarkView.stopAnimation();
            mCoachMarkView.postInvalidate();
        }
    }

    /**
     * position indexes the wrappers held by the PoiInTripWrapperMgr for this context, which
     * getOrCreate supplies.
     */
    public PoiInTripWrapper wrapper(int position) {
        return PoiInTripWrapperMgr.getOrCreate(getContext()).getWrapperAt(position);
    }
}
