/*
 * Image view for a floating pointer that can sit partly slid off to one side under a translucent
 * rounded mask. onDraw shifts both the image and the mask by mDx: right for LTR, left for RTL. The
 * mask alpha comes from mMaskAlpha. A touch while hidden starts a 300 ms frame loop that fades the
 * mask out, slides the view back and raises its elevation. Clicks are ignored until that loop
 * marks the view shown.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.talraria.app.util.Util;

public class CopilotPointerView extends AppCompatImageView {

    public @interface Direction {
        int LTR = 0;
        int RTL = 1;
    }

    public static final long DELAY_MILLIS_HIDDEN = 5000L;

    private RectF mMask = new RectF();
    private Paint mPaint = new Paint();
    private int mRadius;
    private float mMaskAlpha;

    private float mElevation;

    private boolean mIsHidden;

    private float mDx;

    @Direction
    private int mDirection;

    protected CopilotPointerView() {
        super(null, null);
    }

    public CopilotPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void cancelAutoHidden() {
        removeCallbacks(mAutoHidden);
    }

    public final void setDirection(@Direction int direction) {
        mDirection = direction;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();

        canvas.translate(mDirection == Direction.LTR ? mDx : -mDx, 0);

        super.onDraw(canvas);

        // mMaskAlpha runs from 0 to 1 and is scaled to the paint's 0 to 255 alpha range.
        mPaint.setAlpha((int) (mMaskAlpha * 255));

        canvas.drawRoundRect(mMask, mRadius, mRadius, mPaint);

        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The mask covers the view's own bounds in local coordinates and is refreshed on every
        // measure.
        mMask.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    private Runnable mAutoHidden;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mIsHidden) {
                    cancelAutoHidden();

                    final boolean hide = false;
                    final boolean isAutoHidden = false;

                    // Worked example for a width of 200: max is 150. At progress 0 the shift is
                    // min(150, 200) = 150, at 0.5 it is 100, and at 1 it is 0.
                    final float width = mMask.width();
                    final float max = width * 0.75f;

                    final long currentTimeMillis = System.currentTimeMillis();

                    // Slide the pointer back in while fading out its mask
                    post(new Runnable() {
                        @Override
                        public void run() {
                            final float progress = Util.getProgress(300, currentTimeMillis);

                            final float maskAlpha = hide ? progress : 1 - progress;

                            mMaskAlpha = maskAlpha;

                            mDx = Math.min(max, width * maskAlpha);

                            // Elevation rises from 0 to mElevation as the mask fades, since it
                            // follows 1 minus the mask alpha.
                            final float elevation = hide ? 0 : (1.0f - mMaskAlpha) * mElevation;
                            setElevation(elevation);
                            setTranslationZ(elevation);

                            invalidate();

                            if (progress < 1) {
                                post(this);
                            } else if (progress == 1) {
                                // Only the frame whose progress is exactly 1 clears mIsHidden, so
                                // performClick stays blocked until then.
                                mIsHidden = hide;

                                if (isAutoHidden && !mIsHidden) postDelayed(mAutoHidden, DELAY_MILLIS_HIDDEN);
                            }
                        }
                    });
                }
                break;
            }
        }

        // The event still goes to the image view, so ordinary press and click handling goes on.
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        return !mIsHidden && super.performClick();
    }
}
