/*
 * A text view whose own drawing is replaced by a progress drawable sized to the view. setLoading
 * switches the drawable, onDraw draws it and keeps asking for redraws while its status is anything
 * but "none", and onMeasure sizes it to the measured bounds. Each drawable call is wrapped so that
 * a failure, including the drawable staying null when its construction fails, is printed and
 * recorded instead of thrown. drawWithColorFilter is a separate path that draws the normal text.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.talraria.app.view.drawable.ProgressDrawable;

import logging.AppLogger;

public class RouteLoadingView extends androidx.appcompat.widget.AppCompatTextView {

    private ProgressDrawable mProgressDrawable;
    private boolean mLoading;
    private ColorFilter mDrawableColorFilter;

    public RouteLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            ProgressDrawable drawable = new ProgressDrawable(context, this);
            // The drawable starts idle until setLoading(true).
            drawable.setLoading(false);
            mProgressDrawable = drawable;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }

    // Draws the text with the compound drawables temporarily tinted by the color filter.
    public final void drawWithColorFilter(Canvas canvas) {
        final ColorFilter colorFilter = mDrawableColorFilter;
        final boolean applyColorFilter = null != colorFilter;

        // The drawables are fetched only when a filter is set.
        Drawable[] compoundDrawables = applyColorFilter ? getCompoundDrawables() : null;

        if(applyColorFilter) {
            for (Drawable drawable : compoundDrawables) {
                if (null != drawable) {
                    drawable.setColorFilter(colorFilter);
                }
            }
        }

        super.onDraw(canvas);

        if(applyColorFilter) {
            for (Drawable drawable : compoundDrawables) {
                if (null != drawable) {
                    // clearColorFilter sets the filter to null, so any filter a drawable had
                    // before this draw is removed as well.
                    drawable.clearColorFilter();
                }
            }
        }
    }

    public final boolean isLoading() {
        return mLoading;
    }

    public final void setProgressColor(int color) {
        try {
            mProgressDrawable.setFirstCircleColor(color);

            // One colour drives both the first circle and a SRC_ATOP tint over the whole drawable.
            mProgressDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }

    public final void setColorFilterColor(int color) {
        // Only stored here; it is used on the next drawWithColorFilter call.
        this.mDrawableColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public final void setLoading(boolean loading) {
        this.mLoading = loading;

        try {
            // The state is compared before updating, so false→true posts a redraw and true→true
            // does not.
            final boolean invalidate = mProgressDrawable.isLoading() != mLoading;
            mProgressDrawable.setLoading(mLoading);
            if (invalidate) {
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            mProgressDrawable.draw(canvas);
            if (!"none".equals(mProgressDrawable.getStatus())) {
                // Posting another invalidate from onDraw keeps frames coming until the status
                // becomes "none".
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // The drawable fills the full measured area.
            mProgressDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().recordException(e);
        }
    }
}
