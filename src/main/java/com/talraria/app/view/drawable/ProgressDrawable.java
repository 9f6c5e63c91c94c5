/*
 * Draws a loading indicator as a small state machine advanced on every draw call, keyed by a
 * string status. NONE hands drawing to the RouteLoadingView; CIRCLE draws a rotating ring of
 * coloured dots that push out and pull back; CHANGE fades from the dots back to the view by
 * driving its alpha; ROTATING and WALKING flip the mark image in 3D and slide it across the width.
 * Each phase measures progress from a stored start time, and when it reaches 1 it flips
 * mIsDirection, restamps the time and may switch status. setBounds must run before drawing so
 * radii, pivot and travel distance exist.
 */
package com.talraria.app.view.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.talraria.app.R;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProgressDrawable extends Drawable {

    private static final long DEFAULT_ANIMATED_ROTATE_TIME = 1350;
    private static final long DEFAULT_ANIMATED_CIRCLE_TIME = 2200;
    private static final long DEFAULT_ANIMATED_TIME = 5500;
    private static final long DEFAULT_ANIMATED_FADING_TIME = 450;
    private static final AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final BounceInterpolator BOUNCE_INTERPOLATOR = new BounceInterpolator();
    private static final AccelerateDecelerateInterpolator CIRCLE_PROGRESS_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final LinearInterpolator FADING_INTERPOLATOR = new LinearInterpolator();
    /**
     * One Camera shared by every instance; each use wraps its changes in save and restore so no
     * transform carries over to the next draw.
     */
    private static final Camera CAMERA = new Camera();

    private final Resources mResources;
    private long mAnimatedTime = DEFAULT_ANIMATED_TIME;

    static final int[] COLORS = new int[]{
            R.color.pin_1,
            R.color.pin_2,
            R.color.pin_3,
            R.color.pin_4,
            R.color.pin_5,
            R.color.pin_6,
            R.color.pin_7,
            R.color.pin_8,
            R.color.pin_9,
            R.color.pin_10,
    };

    /**
     * Ten circles are built; MIN_SIZE_PROGRESS_CIRCLE is half of that, five, the smallest ring
     * drawn.
     */
    private static final int SIZE_PROGRESS_CIRCLE = COLORS.length;

    private static final int MIN_SIZE_PROGRESS_CIRCLE = COLORS.length / 2;

    private Drawable mTalrariaMark;

    /**
     * Horizontal travel in pixels for the mark during WALKING and the x offset used in ROTATING;
     * set in setBounds.
     */
    private int mDistance;

    /**
     * Width used as the pivot for the Camera flips: the image is turned about x = mDrawableBound /
     * 2.
     */
    private int mDrawableBound;

    private RouteLoadingView mRouteLoadingView;

    private long mLastRotatedStartTime;

    private long mLastStartTime;

    private long mFadingStartTime;

    private String mStatus = Status.NONE;

    public class Circle {
        /**
         * The color of the paint used to draw the circle.
         */
        int color;

        float mScale;

        float mRadius;

        boolean mIsPlus;

        public Circle(float scale) {
            mScale = scale;
        }
    }

    private List<Circle> mCircles;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    boolean mIsLoading = false;

    /**
     * Half-cycle flag: in CIRCLE true means dots move outward, in CHANGE true means fading out the
     * dots, in WALKING and ROTATING true means the mark is on or heading to the right.
     */
    boolean mIsDirection;

    /**
     * Number of dots currently drawn; draw cycles it through 5 to 9.
     */
    private int mCurrentProgress = MIN_SIZE_PROGRESS_CIRCLE;

    public ProgressDrawable(Context context, RouteLoadingView routeLoadingView) {
        mResources = context.getResources();
        mRouteLoadingView = routeLoadingView;

        mTalrariaMark = mResources.getDrawable(R.drawable.ic_talraria_avatar_white);

        mCircles = new ArrayList();

        int size = SIZE_PROGRESS_CIRCLE;

        // With 10 colours, counter is 5, so the loop gives scales 11/5 down to 2/5 and colour
        // indices 0, 9, 8, ... 1; the first circle gets COLORS[0].
        final float counter = (float) Math.ceil(size / 2f);

        for (; size > 0; size--) {
            Circle circle = new Circle((size + 1) / counter);
            circle.color = mResources.getColor(COLORS[size % COLORS.length]);
            mCircles.add(circle);
        }
    }

    /**
     * Restarts a cycle: the view becomes fully visible, direction points outward and every dot
     * begins in its shrinking phase, since mIsPlus false means scale = 1 - interpolation.
     */
    public void start() {
        mRouteLoadingView.setAlpha(1f);

        mIsDirection = true;

        mLastStartTime = System.currentTimeMillis();

        Iterator iterator = mCircles.iterator();

        while (iterator.hasNext()) {
            ((Circle) iterator.next()).mIsPlus = false;
        }
    }

    /**
     * Draws mCurrentProgress dots around the bounds' centre, spaced evenly (five dots sit at 0,
     * 72, 144, 216 and 288 degrees), with the whole ring spun by progress * 360. Returns the raw
     * progress so callers can detect the cycle's end.
     */
    public float drawProgressCircles(Canvas canvas) {
        float progress = Util.getProgress(DEFAULT_ANIMATED_CIRCLE_TIME, mLastStartTime);

        canvas.save();

        Rect bounds = getBounds();

        float cX = bounds.width() / 2f;
        float cY = bounds.height() / 2f;

        canvas.translate(cX, cY);

        {
            canvas.save();

            final float interpolatedTime = CIRCLE_PROGRESS_INTERPOLATOR.getInterpolation(progress);

            canvas.rotate(progress * 360f);

            mPaint.setStrokeWidth(cY / 3.5f);

            int size = mCurrentProgress;

            size -= 1; // Start from 0

            for (int i = size; i >= 0; i--) {
                Circle circle = mCircles.get(i);

                canvas.save();

                float degree = 360f / mCurrentProgress * i;

                canvas.rotate(degree);

                float distance = 1.05f * circle.mRadius;

                // Outward half moves dots from the centre to 1.05 radii; the inward half reverses
                // it.
                float deal = mIsDirection ? interpolatedTime : 1f - interpolatedTime;

                canvas.translate(distance * deal, 0f);

                mPaint.setColor(circle.color);

                float scale;

                if (circle.mIsPlus) {
                    scale = interpolatedTime;
                } else {
                    scale = 1f - interpolatedTime;
                }

                // Toggling at the end of a cycle makes each dot alternate between shrinking and
                // growing on successive cycles.
                if (interpolatedTime >= 1f) {
                    circle.mIsPlus = !circle.mIsPlus;
                }

                // Clamps the dot size to 28%–58% of the radius; with a radius of 20 a dot spans
                // 5.6 to 11.6 pixels.
                scale = Math.min(Math.max(0.28f, scale), 0.58f) * circle.mRadius;

                canvas.drawCircle(0f, 0f, scale, mPaint);

                canvas.restore();
            }

            canvas.restore();
        }

        canvas.restore();

        return progress;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setFirstCircleColor(int color) {
        mCircles.get(0).color = color;
    }

    public void draw(Canvas canvas) {
        float progress = 0;

        switch (mStatus) {
            case Status.NONE:
                mRouteLoadingView.drawWithColorFilter(canvas);
                break;
            case Status.CHANGE:
                // Fade phase: while mIsDirection is true the dots are drawn and the view's alpha
                // falls from 1 to 0; otherwise the view is drawn and its alpha rises back to 1.
                progress = Util.getProgress(DEFAULT_ANIMATED_FADING_TIME, mFadingStartTime);

                progress = FADING_INTERPOLATOR.getInterpolation(progress);

                // Drawable
                //--------------------------------------------------------------------------------------------------------------
                if (mIsDirection) {
                    drawProgressCircles(canvas);
                } else {
                    mRouteLoadingView.drawWithColorFilter(canvas);
                }

                // Control Alpha
                //--------------------------------------------------------------------------------------------------------------
                mRouteLoadingView.setAlpha(mIsDirection ? 1f - progress : progress);

                // When finished, reset animation for new action
                //--------------------------------------------------------------------------------------------------------------
                if (progress >= 1f) {
                    // Only the end of the fade-in returns to NONE. start() runs before the toggle
                    // below, so NONE is entered with mIsDirection false.
                    if (mIsDirection == false) {
                        mStatus = Status.NONE;
                        start();
                    }

                    mIsDirection = !mIsDirection;
                    mFadingStartTime = System.currentTimeMillis();
                }
                break;
            case Status.CIRCLE:
                progress = drawProgressCircles(canvas);

                // Each completed half restarts the timer; after an inward half the count grows by
                // one and wraps: 5→6 … 9→10 % 10 = 0, which max lifts back to 5.
                if (progress >= 1f) {
                    mLastStartTime = System.currentTimeMillis();

                    if (mIsDirection == false) { // only One progress change size
                        mCurrentProgress++;
                        mCurrentProgress = Math.max(MIN_SIZE_PROGRESS_CIRCLE, mCurrentProgress % COLORS.length);
                    }

                    mIsDirection = !mIsDirection;
                }
                break;
            case Status.ROTATING:
                canvas.save();

                // The flip happens where the last walk ended: at mDistance after a rightward walk,
                // at 0 after a leftward one.
                canvas.translate(mIsDirection ? mDistance : 0, 0);

                // Calc
                //--------------------------------------------------------------------------------------------------------------
                progress = Util.getProgress(DEFAULT_ANIMATED_ROTATE_TIME, mLastRotatedStartTime);

                progress = BOUNCE_INTERPOLATOR.getInterpolation(progress);

                // The bounce-eased value turns the mark from 180 degrees back to 0 when direction
                // is true, or from 0 to 180 otherwise.
                final float deg = mIsDirection ? 1f - progress : progress;

                // Rotating
                //--------------------------------------------------------------------------------------------------------------
                {
                    Camera camera = CAMERA;
                    camera.save();
                    // Translating by +bound/2, rotating, then translating back makes the Y
                    // rotation pivot on the image's centre instead of its left edge.
                    final float pc = -mDrawableBound / 2f;
                    camera.translate(-pc, 0, 0);
                    camera.rotateY(deg * 180f);
                    camera.translate(pc, 0, 0);
                    camera.applyToCanvas(canvas);
                    camera.restore();
                    mTalrariaMark.draw(canvas);
                }

                canvas.restore();

                // After the flip, the walk starts in the opposite direction with a fresh start
                // time.
                if (progress >= 1f) {
                    mStatus = Status.WALKING;
                    mIsDirection = !mIsDirection;
                    mLastStartTime = System.currentTimeMillis();
                }
                break;
            case Status.WALKING:
                // Calc
                //--------------------------------------------------------------------------------------------------------------
                progress = Util.getProgress(mAnimatedTime, mLastStartTime);

                float interpolation = INTERPOLATOR.getInterpolation(progress);
                // Rightward walks go from x 0 to mDistance, leftward walks from mDistance back to
                // 0, both eased at the ends.
                float apply = mIsDirection ? interpolation : 1f - interpolation;

                canvas.save();

                // Moving
                //--------------------------------------------------------------------------------------------------------------
                canvas.translate(apply * mDistance, 0);

                // Rotating
                //--------------------------------------------------------------------------------------------------------------
                if (mIsDirection) {
                    Camera camera = CAMERA;
                    camera.save();
                    final float pc = -mDrawableBound / 2f;
                    camera.translate(-pc, 0, 0);
                    camera.rotateY(-180f);
                    camera.translate(pc, 0, 0);
                    camera.applyToCanvas(canvas);
                    camera.restore();
                }

                canvas.scale(0.5f, 0.5f);

                // Draw
                //--------------------------------------------------------------------------------------------------------------
                mTalrariaMark.draw(canvas);

                // Finish
                //--------------------------------------------------------------------------------------------------------------
                canvas.restore();

                // Direction is not toggled here, so the following ROTATING phase draws at the
                // position this walk reached.
                if (interpolation >= 1f) {
                    mStatus = Status.ROTATING;
                    mLastRotatedStartTime = System.currentTimeMillis();
                }
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches the mark only while loading; otherwise any filter is cleared.
        mTalrariaMark.setColorFilter(mIsLoading ? colorFilter : null);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Sizes derive from the height: a height of 100 gives a 120 mark, a 141 pivot width and
        // dot radii of about 26.7; travel is the width minus 141 and the R.dimen.t28 dimension.
        final int diameter = bottom - top;

        final int markSize = (int) (diameter * 1.2f);

        mDrawableBound = (int) (1.18f * markSize);

        mTalrariaMark.setBounds(0, 0, markSize, markSize);

        mDistance = (int) (right - left - mDrawableBound - mResources.getDimension(R.dimen.t28));

        for (Circle circle : mCircles) {
            circle.mRadius = markSize / 4.5f;
        }
    }

    /**
     * Switches between the loading circle animation and the idle state.
     *
     * @param loading whether loading is in progress
     */
    public void setLoading(boolean loading) {
        String prevStatus = mStatus;

        mStatus = (mIsLoading = loading) ? Status.CIRCLE : Status.NONE;

        // Leaving CIRCLE for NONE does not stop at once: it becomes CHANGE so the dots fade out,
        // and start() is deferred until the fade finishes. Any other real change restarts
        // immediately.
        if (!prevStatus.equals(mStatus)) {
            if (Status.NONE.equals(mStatus) && Status.CIRCLE.equals(prevStatus)) {
                mStatus = Status.CHANGE;
                mFadingStartTime = System.currentTimeMillis();
                mIsDirection = true;
                return;
            }

            start();
        }
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Source-only constants; mStatus always holds one of them, and draw switches on the string
     * while setLoading compares with equals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String NONE = "none";
        String ROTATING = "rotating";
        String WALKING = "walking";
        String CIRCLE = "circle";
        String CHANGE = "change";
    }
}
