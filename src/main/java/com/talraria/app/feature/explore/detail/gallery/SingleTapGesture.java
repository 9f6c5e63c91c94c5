/*
 * Detects single taps from raw touch events and reports a running tap count to a listener unless
 * the listener intercepts the event. onTouch runs the GestureDetector first, which sets
 * mIsSingleTap through onDown and onSingleTapUp, and then consults the listener. setListener must
 * be called before the first touch.
 */
package com.talraria.app.feature.explore.detail.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talraria.app.feature.explore.detail.gallery.style.NormalStyle;

public class SingleTapGesture extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private final GestureDetector mGestureDetector;
    private boolean mIsSingleTap;
    private SingleTapGestureListener mListener;
    /**
     * Never reset, so successive taps report 1, 2, 3 and so on for as long as this object lives.
     */
    private int mSingleTapCounts;

    public SingleTapGesture(PoiDetailGalleryActivity poiDetailGalleryActivity)
    {
        mGestureDetector = new GestureDetector(poiDetailGalleryActivity, this);
    }

    public final void setListener(NormalStyle normalStyle) {mListener = normalStyle;}

    @Override
    public final boolean onDown(MotionEvent e)
    {
        // Clears the flag at the start of each gesture, so only an up event that ends a tap sets
        // it.
        mIsSingleTap = false;
        return super.onDown(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        mIsSingleTap = true;
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        mGestureDetector.onTouchEvent(event);
        boolean isSingleTap = mIsSingleTap;

        // The listener gets a copy that is recycled as soon as intercept returns, so it must not
        // keep the event.
        MotionEvent obtain = MotionEvent.obtain(event);
        boolean intercepted = mListener.intercept(obtain);
        obtain.recycle();
        if(!intercepted)
        {
            if(isSingleTap)
                mListener.onSingleTapCount(++mSingleTapCounts);
        }

        // Returns whether this event ended a single tap, whether or not the listener intercepted
        // it.
        return isSingleTap;
    }

    public interface SingleTapGestureListener
    {
        boolean intercept(MotionEvent ev);

        void onSingleTapCount(int singleTapCounts);
    }
}
