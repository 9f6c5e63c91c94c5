/*
 * Classifies a one-finger touch sequence as horizontal or vertical and forwards the events to a
 * related view. Events are consumed when the gesture was recognized as a swipe, fling, long press
 * or confirmed tap. The GestureDetector callbacks set per-gesture flags, which onDown resets.
 * onTouch reads those flags after each event to decide what to forward and what to report as
 * consumed. Touches with more than one pointer are neither forwarded nor consumed.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

public class TextViewHorizontalGesture extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private final int mScaledTouchSlop;
    private float mDistanceX;
    private float mDistanceY;
    private boolean mIsFling;
    private boolean mIsHorizontal;
    private boolean mIsVertical;
    private boolean mIsLocked;
    private boolean mIsLongPress;
    private View mRelationView;
    private boolean mIsSingleTap;
    private boolean mIsSingleTapConfirm;

    private final GestureDetector mGestureDetector;

    public TextViewHorizontalGesture(AppCompatActivity appCompatActivity, View relationView)
    {
        mGestureDetector = new GestureDetector(appCompatActivity, this);
        mScaledTouchSlop = ViewConfiguration.get(appCompatActivity).getScaledTouchSlop();
        mRelationView = relationView;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        mDistanceX = 0;
        mDistanceY = 0;
        mIsLocked = false;
        mIsHorizontal = false;
        mIsVertical = false;
        mIsSingleTap = false;
        mIsFling = false;
        mIsLongPress = false;
        mIsSingleTapConfirm = false;

        return super.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        mIsFling = true;

        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        mIsLongPress = true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Absolute distances add up until the larger one reaches the touch slop, and then the
        // totals freeze, so the direction at that moment holds for the rest of the gesture. With a
        // slop of 16, moves of (10,3) and then (8,2) give totals 18 and 5, which locks the gesture
        // as horizontal.
        if (!mIsLocked)
        {
            mDistanceX += Math.abs(distanceX);
            mDistanceY += Math.abs(distanceY);
            mIsLocked = Math.max(mDistanceX, mDistanceY) >= mScaledTouchSlop;
        }

        // Equal totals set neither direction.
        mIsVertical = mDistanceX < mDistanceY;
        mIsHorizontal = mDistanceX > mDistanceY;
        return mIsHorizontal;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        mIsSingleTapConfirm = true;

        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        mIsSingleTap = true;

        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // The flags are copied after the detector has run, so they include the callbacks fired by
        // this event.
        mGestureDetector.onTouchEvent(event);
        boolean horizontal = mIsHorizontal;
        boolean vertical = mIsVertical;
        boolean fling = mIsFling;
        boolean singleTapConfirm = mIsSingleTapConfirm;
        boolean longPress = mIsLongPress;

        if(event.getPointerCount() <= 1)
        {
            MotionEvent obtain = null;

            boolean consumed = false;

            switch(event.getAction())
            {
                // During a move only horizontal events reach the related view and are consumed;
                // vertical or undecided moves are neither forwarded nor consumed.
                case MotionEvent.ACTION_MOVE:
                {
                    if(horizontal)
                        obtain = MotionEvent.obtain(event);

                    consumed = horizontal;
                } break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                {
                    // Up and cancel are always forwarded so the related view can finish its own
                    // handling. They are consumed only if some gesture was recognized, so a plain
                    // tap with no flag set passes through.
                    if(fling || horizontal || vertical || longPress || singleTapConfirm)
                        consumed = true;

                    obtain = MotionEvent.obtain(event);
                } break;

                default:
                    // Down and other actions are forwarded but not consumed.
                    obtain = MotionEvent.obtain(event);
            }

            if(obtain != null)
            {
                try
                {
                    // An IllegalArgumentException from the related view is printed and swallowed,
                    // and the copy is recycled in every case.
                    mRelationView.dispatchTouchEvent(obtain);
                }
                catch(IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    obtain.recycle();
                }
            }

            return consumed;
        }

        return false;
    }

}
