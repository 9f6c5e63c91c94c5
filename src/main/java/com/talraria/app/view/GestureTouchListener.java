/*
 * Feeds every touch on the attached view into a GestureDetector and reports the detector's answer
 * as whether the event was consumed.
 */
package com.talraria.app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener
{
    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gDetector)
    {
        gestureDetector = gDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        int i = CopilotView.DEFAULT_STATE;

        // Returning false lets the event continue to other handlers; returning true stops it here.
        return gestureDetector.onTouchEvent(e);
    }
}
