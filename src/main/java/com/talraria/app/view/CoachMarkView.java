/*
 * Full-size overlay that plays a timed sequence of highlight steps supplied by a CoachMarkScript.
 * startAnimation turns each step's delay and duration into absolute start times and an end time.
 * For every step already begun, onDraw lets the script clip a cut-out, fills the remaining area
 * with the dim color, and draws the step's content on top. Each frame requests the next until the
 * end time passes. With no script, or once stopped, the view just fills mDefaultBgColor.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CoachMarkView extends View {

    public static final int _BG_COLOR = R.color.a88000000;

    private long mEndTime;
    /**
     * Absolute start time in milliseconds of each step, indexed like the script's ids() array.
     */
    private List<Long> mStarts = new ArrayList();

    private Paint mPaint;
    private boolean mIsRunning;

    private int mDefaultBgColor;
    private int mDrawBgColor;

    CoachMarkScript mCoachMarkScript;

    public CoachMarkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setWillNotDraw(false);

        setDefaultBgColor(context.getResources().getColor(_BG_COLOR));
        mDrawBgColor = context.getResources().getColor(_BG_COLOR);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

        // Clickable, so the overlay consumes touches instead of letting them reach what it covers.
        setClickable(true);
    }

    public final void setCoachMarkScript(CoachMarkScript coachMarkScript)
    {
        mCoachMarkScript = coachMarkScript;
    }

    public final void setDefaultBgColor(int defaultBgColor)
    {
        mDefaultBgColor = defaultBgColor;
        postInvalidate();
    }

    public final void setDrawBgColor(int drawBgColor)
    {
        mDrawBgColor = drawBgColor;
    }

    public final void startAnimation(TripDemoPlanEditCoachMarkTag3 postCoachMarkScript)
    {
        if(postCoachMarkScript != null)
        {
            postCoachMarkScript.onPrepare();
        }

        // If no script was set beforehand, this stays false and nothing animates.
        mIsRunning = mCoachMarkScript != null;

        if(mIsRunning)
        {
            long total;

            int[] scripts = mCoachMarkScript.ids();

            if(scripts != null)
            {
                // ids() must hold at least one entry here, since its first element is read
                // directly. Example: delays 100 and 200, durations 500 and 300, and now T give
                // starts T+100 and T+800 and an end of T+1100.
                total = System.currentTimeMillis() + mCoachMarkScript.delay(scripts[0]);

                mStarts.clear();
                mStarts.add(total);

                for(int i = 1 ; i < scripts.length ; i++)
                {
                    total += mCoachMarkScript.duration(scripts[i - 1]) + mCoachMarkScript.delay(scripts[i]);
                    mStarts.add(total);
                }

                total += mCoachMarkScript.duration(scripts[scripts.length - 1]);
                mEndTime = total;

                postInvalidate();
            }
        }
    }

    public final void stopAnimation()
    {
        mIsRunning = false;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        if(mCoachMarkScript != null && mIsRunning)
        {
            int[] ids = mCoachMarkScript.ids();

            // The clip set by clipMask lasts only until restore, so it limits the background fill
            // below but not the step drawing after it.
            canvas.save();

            for(int i = 0 ; i < ids.length ; i++)
            {
                long start = mStarts.get(i);
                int id = ids[i];

                long duration = mCoachMarkScript.duration(id);

                float progress = Util.getProgress(duration, start);

                // The first step whose progress is below zero ends the pass, and the steps after
                // it are skipped this frame.
                if(progress >= 0f)
                {
                    mCoachMarkScript.clipMask(canvas, mPaint, id, progress);
                }
                else
                {
                    break;
                }
            }

            canvas.drawColor(mDrawBgColor);

            canvas.restore();

            for(int i = 0 ; i < ids.length ; i++)
            {
                long start = mStarts.get(i);
                int id = ids[i];

                long duration = mCoachMarkScript.duration(id);

                float progress = Util.getProgress(duration, start);

                if(progress >= 0f)
                {
                    mCoachMarkScript.draw(canvas, mPaint, id, progress);
                }
                else
                {
                    break;
                }
            }

            // stopAnimation may clear mIsRunning between frames. Either way no further redraw is
            // posted, and a later draw falls back to the default fill.
            if(mEndTime < System.currentTimeMillis() || !mIsRunning)
            {
                mIsRunning = false;
            }
            else
            {
                postInvalidate();
            }
        }
        else
        {
            canvas.drawColor(mDefaultBgColor);
        }
    }

    /**
     * Callbacks that describe the steps. Times are in milliseconds because they are added to
     * System.currentTimeMillis. clipMask runs before the background fill, and draw runs after it.
     */
    public interface CoachMarkScript
    {
        int[] ids();

        long duration(int id);

        long delay(int id);

        void draw(Canvas canvas, Paint paint, int id, float progress);

        void clipMask(Canvas canvas, Paint paint, int id, float progress);
    }

    public interface PostCoachMarkScript
    {
        void onPrepare();
    }
}
