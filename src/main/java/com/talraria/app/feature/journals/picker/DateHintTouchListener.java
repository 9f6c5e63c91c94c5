/*
 * Item touch listener that lets the date hint's thumb be dragged. A down inside the thumb's hit
 * rect marks the gesture as a thumb drag. After that, moves reach the TouchCallback only once they
 * add up past the touch slop. All gesture state lives in DateHintViewHelper and is read and
 * written through its static accessors. onInterceptTouchEvent must see the down before
 * onTouchEvent gets the rest, because only the down resets that state.
 */
package com.talraria.app.feature.journals.picker;

import android.view.MotionEvent;
import android.view.View;

import unnamed.TouchCallback;
import unnamed.TouchListener;

class DateHintTouchListener extends TouchListener {

    final DateHintViewHelper outer;
    final TouchCallback touchCallback;

    public DateHintTouchListener(DateHintViewHelper dateHintViewHelper, TouchCallback callback) {
        outer = dateHintViewHelper;
        touchCallback = callback;
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        View view = DateHintViewHelper.getAnimationHelper(outer).getThumbView();
        // Works on a copy, so the caller's event is left as it was; the copy is recycled before
        // the original is forwarded.
        MotionEvent motionevent = MotionEvent.obtain(motionEvent);
        int x = (int)motionevent.getX();
        int y = (int)motionevent.getY();
        boolean flag = true;
        switch(motionevent.getAction()) {
            default:
                break;

            // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. Both end the thumb drag on the helper
            // and on the hint view, so the final event is forwarded below.
            case 1:
                DateHintViewHelper.setTouchTheThumb(outer, false);
                DateHintViewHelper.getDateHintView(outer).setTouchingThumb(false);
                break;

            case 2:
                // Action 2 is ACTION_MOVE. Distances add up as absolute steps per axis, so moving
                // back and forth still counts: x steps of +5 and then -5 give a total of 10.
                DateHintViewHelper.setMovingXDistance(outer, DateHintViewHelper.getMovingXDistance(outer) + Math.abs(x - DateHintViewHelper.getLastX(outer)));
                DateHintViewHelper.setMovingYDistance(outer, DateHintViewHelper.getMovingYDistance(outer) + Math.abs(y - DateHintViewHelper.getLastY(outer)));
                if(!DateHintViewHelper.isMovingSlop(outer))
                {
                    DateHintViewHelper datehintviewhelper = outer;
                    // Slop is crossed when the larger axis total exceeds the scaled touch slop.
                    // With a slop of 8 and y steps of 3, 3, 3, the totals 3, 6, 9 cross on the
                    // third move. The totals then restart from 0.
                    if(Math.max(DateHintViewHelper.getMovingXDistance(outer), DateHintViewHelper.getMovingYDistance(outer)) > DateHintViewHelper.getScaledTouchSlop2(outer))
                        flag = true;
                    else
                        flag = false;
                    DateHintViewHelper.setMovingSlop(datehintviewhelper, flag);
                    if(flag)
                    {
                        DateHintViewHelper.setMovingYDistance(outer, 0);
                        DateHintViewHelper.setMovingXDistance(outer, 0);
                    }
                }
                DateHintViewHelper.setLastX(outer, x);
                DateHintViewHelper.setLastY(outer, y);
                DateHintViewHelper.getDateHintView(outer).setThumbView(view);
                break;

            case 3:
                DateHintViewHelper.setTouchTheThumb(outer, false);
                DateHintViewHelper.getDateHintView(outer).setTouchingThumb(false);
                break;
        }
        motionevent.recycle();
        // A thumb drag still within slop is swallowed here. Otherwise the event goes to the
        // callback and the slop flag is cleared, so the next forwarded thumb move needs another
        // slop's worth of motion. Gestures that did not start on the thumb are always forwarded.
        if(!DateHintViewHelper.isMovingSlop(outer) && DateHintViewHelper.isTouchTheThumb(outer))
            return;
        touchCallback.handleTouch(motionEvent);
        DateHintViewHelper.setMovingSlop(outer, false);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionevent) {
        View view = DateHintViewHelper.getAnimationHelper(outer).getThumbView();
        // Without a thumb view nothing is reset, and the result below uses whatever thumb flag is
        // left over from before.
        if(view != null)
        {
            // mHit is refilled from the thumb's current hit rect on every call, so a thumb that
            // has moved is tested where it is now.
            DateHintViewHelper.getHit(outer).setEmpty();
            view.getHitRect(DateHintViewHelper.getHit(outer));
            MotionEvent motionevent1 = MotionEvent.obtain(motionevent);
            int i = (int)motionevent1.getX();
            int j = (int)motionevent1.getY();
            switch(motionevent1.getAction())
            {
            default:
                break;

            // Action 0 is ACTION_DOWN. Every counter and flag is reset, then the down point
            // becomes the last position and decides whether this gesture is a thumb drag.
            case 0:
                DateHintViewHelper.setLastY(outer, 0);
                DateHintViewHelper.setLastX(outer, 0);
                DateHintViewHelper.setMovingYDistance(outer, 0);
                DateHintViewHelper.setMovingXDistance(outer, 0);
                DateHintViewHelper.setMovingSlop(outer, false);
                DateHintViewHelper.setTouchTheThumb(outer, DateHintViewHelper.getHit(outer).contains(i, j));
                DateHintViewHelper.setLastX(outer, i);
                DateHintViewHelper.setLastY(outer, j);
                DateHintViewHelper.getDateHintView(outer).setThumbView(view);
                DateHintViewHelper.getDateHintView(outer).setTouchingThumb(DateHintViewHelper.isTouchTheThumb(outer));
                break;
            }
            motionevent1.recycle();
        }
        // Dragging is blocked while the hint animation is playing
        return !DateHintViewHelper.getAnimationHelper(outer).isAnimating() && DateHintViewHelper.isTouchTheThumb(outer) && touchCallback.handleTouch(motionevent);
    }
}
