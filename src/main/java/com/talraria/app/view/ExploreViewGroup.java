/*
 * Lays out up to five child groups by hand and routes every touch to them by hand, since it
 * intercepts all events itself. The groups are keep, search, poi, hint and floating. A
 * GestureDetector turns drags into scroll offsets: the search group slides up beneath the keep
 * group and the floating group slides down. On each touch event, layoutGroups re-applies those
 * offsets before hit rects are read. The event is then forwarded to the hit group, with its
 * coordinates shifted into that group's frame. run() is a self-reposting animation that eases the
 * stored offsets back to zero.
 */
package com.talraria.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.talraria.app.util.Util;

public class ExploreViewGroup extends FrameLayout implements GestureDetector.OnGestureListener, Runnable
{

    /**
     * Sentinel compared with each group id before that group is looked up.
     */
    private static final int NONE = -1;
    public static final long RESET_DURATION = 300;

    private GestureDetector gestureDetector;

    private View keepGroup;
    private View searchGroup;
    private View hintGroup;
    private View floatGroup;

    private int keepGroupId, searchGroupId, hintGroupId, floatGroupId, poiGroupId;

    private int currentHintGroupPosition;
    /**
     * Offsets in pixels. The search offset stays in -maxDy..0; the floating offset stays in 0..1.5
     * times the floating group's height.
     */
    private int currentSearchGroupPosition;
    private int currentFloatingGroupPosition;

    private Rect searchGroupHitRect;
    private Rect keepGroupHitRect;
    private Rect floatGroupHitRect;

    public ExploreViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
        decelerateInterpolator = new DecelerateInterpolator();
        keepGroupHitRect = new Rect();
        searchGroupHitRect = new Rect();
        floatGroupHitRect = new Rect();
    }

    /**
     * Turns off transition grouping so scene transitions handle the children of a ViewGroup one by
     * one. Views that are not groups are left as they are.
     */
    public static void disableTransitionGroup(View v)
    {
        if (v instanceof ViewGroup)
        {
            ((ViewGroup) v).setTransitionGroup(false);
        }
    }

    private View poiGroup;

    private DecelerateInterpolator decelerateInterpolator;
    private long startTime;
    /**
     * Offsets that run() scales back toward zero, timed from startTime over RESET_DURATION.
     */
    private int hintGroupDy;
    private int searchGroupDy;

    /**
     * Called on each scroll while a search group exists; it receives no offset data.
     */
    SearchScrollListener mCallback;

    public interface SearchScrollListener
    {
        void onSearchScrolled();
    }

    public final boolean hasPoiChildren()
    {
        return poiGroup instanceof ViewGroup && ((ViewGroup) poiGroup).getChildCount() > 0;
    }

    /**
     * Stacks the groups top-down from this view's origin: keep at the top, then search, then poi
     * or hint to the bottom. The floating group is placed separately. Only horizontal bounds come
     * from the caller.
     */
    public final void layoutGroups(int left, int right)
    {
        int top = 0;

        if (keepGroup != null)
        {
            top = keepGroup.getMeasuredHeight();
            keepGroup.layout(left, 0, right, top);
        }

        // The search offset is zero or negative, so the search group moves up under the keep group
        // as the user scrolls.
        top += currentSearchGroupPosition;

        if (searchGroup != null)
        {
            int nextTop = top + searchGroup.getMeasuredHeight();

            searchGroup.layout(left, top, right, nextTop);
            top = nextTop;
        }

        if (hasPoiChildren())
        {
            // The poi group fills from the search group's bottom to this view's bottom, so its top
            // follows the scroll offset.
            poiGroup.layout(left, top, right, getMeasuredHeight());
        }

        if (hintGroup != null && searchGroup != null && !hasPoiChildren())
        {
            int searchMeasuredHeight = searchGroup.getMeasuredHeight();
            // Shown only when there are no poi children. Its top is the search group's height
            // alone, without the keep height or the scroll offset.
            hintGroup.layout(left, searchMeasuredHeight, right, getMeasuredHeight());
        }

        if (floatGroup != null && floatGroup.getVisibility() == VISIBLE)
        {
            int width = floatGroup.getMeasuredWidth();
            int height = floatGroup.getMeasuredHeight();

            int top2 = Math.max(getMeasuredHeight(), getResources().getDisplayMetrics().heightPixels / 2);
            int left2 = (getMeasuredWidth() - width) / 2;

            // Example: view height 1600, screen height 2400, float height 200. Then top2 =
            // max(1600, 1200) - 100 = 1500, so the group spans 1300..1500, pushed down by the
            // floating offset.
            top2 = top2 - height / 2 + currentFloatingGroupPosition;

            floatGroup.layout(left2, top2 - height, left2 + width, top2);
        }
    }

    @Override
    public final void onFinishInflate()
    {
        // Group references are resolved once after inflation. A group whose id equals NONE stays
        // null, and every method skips null groups.
        super.onFinishInflate();

        if (poiGroupId != NONE)
        {
            poiGroup = findViewById(poiGroupId);
            disableTransitionGroup(poiGroup);
        }

        if (searchGroupId != NONE)
        {
            searchGroup = findViewById(searchGroupId);
            disableTransitionGroup(searchGroup);
        }

        if (hintGroupId != NONE)
        {
            hintGroup = findViewById(hintGroupId);
            disableTransitionGroup(hintGroup);
        }

        if (keepGroupId != NONE)
        {
            keepGroup = findViewById(keepGroupId);
            disableTransitionGroup(keepGroup);
        }

        if (floatGroupId != NONE)
        {
            floatGroup = findViewById(floatGroupId);
            disableTransitionGroup(floatGroup);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        super.onInterceptTouchEvent(ev);
        // Returning true sends every touch to onTouchEvent, so children get events only through
        // the manual dispatch there.
        return true;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        layoutGroups(l, r);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children may be at most as tall as this view, but they can be shorter.
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.AT_MOST);

        if (searchGroup != null)
        {
            searchGroup.measure(widthMeasureSpec, heightSpec);
        }

        if (poiGroup != null)
        {
            poiGroup.measure(widthMeasureSpec, heightSpec);
        }

        if (hintGroup != null)
        {
            hintGroup.measure(widthMeasureSpec, heightSpec);
        }

        if (keepGroup != null)
        {
            keepGroup.measure(widthMeasureSpec, heightSpec);
        }

        if (floatGroup != null)
        {
            // Only the floating group gets an unconstrained width, and it is measured last because
            // widthMeasureSpec is replaced here.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.UNSPECIFIED);

            floatGroup.measure(widthMeasureSpec, heightSpec);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (searchGroup != null)
        {
            int maxDy = searchGroup.getMeasuredHeight();
            if (hintGroup != null)
            {
                maxDy = Math.max(hintGroup.getMeasuredHeight(), maxDy);
            }

            // distanceY is positive for an upward drag. Example: with search height 150 and hint
            // height 300, maxDy is 300, and a 40 px drag from 0 gives -40.
            currentSearchGroupPosition -= distanceY;
            currentSearchGroupPosition = Math.max(currentSearchGroupPosition, -maxDy);
            currentSearchGroupPosition = Math.min(currentSearchGroupPosition, 0);

            if (mCallback != null)
            {
                float ratio = Math.abs((float) currentSearchGroupPosition / searchGroup.getMeasuredHeight());

                mCallback.onSearchScrolled();
            }
        }

        if (floatGroup != null)
        {
            // distanceY is added here, the opposite of the search group, so an upward drag pushes
            // the floating group down. With a float height of 200, the offset is held to 0..300.
            currentFloatingGroupPosition += distanceY;
            currentFloatingGroupPosition = Math.max(currentFloatingGroupPosition, 0);
            currentFloatingGroupPosition = (int) Math.min(currentFloatingGroupPosition,
                    floatGroup.getMeasuredHeight() * 1.5f);
        }

        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev)
    {
        // The detector runs first so that onScroll can update the offsets. The relayout then moves
        // every group before any hit rect is read.
        gestureDetector.onTouchEvent(ev);

        layoutGroups(0, getMeasuredWidth());

        int dx = (int) ev.getX();
        int dy = (int) ev.getY();
        boolean isConsumed = true;
        boolean dispatch = true;
        int keepGroupHeight = 0;

        if (keepGroup != null)
        {
            keepGroupHeight = keepGroup.getMeasuredHeight();
            keepGroup.getHitRect(keepGroupHitRect);
            if (keepGroupHitRect.contains((int) ev.getX(), dy))
            {
                // The event is forwarded unchanged because the keep group sits at this view's
                // origin. Clearing both flags keeps the search and poi groups from also getting
                // this event.
                keepGroup.dispatchTouchEvent(ev);
                isConsumed = false;
                dispatch = false;
            }
        }

        int searchGroupHeight = 0;
        if (isConsumed && searchGroup != null)
        {
            searchGroupHeight = searchGroup.getMeasuredHeight();

            int bottomSearchHeight = currentSearchGroupPosition + searchGroupHeight;
            // searchGroup may be scrolled completely above the top edge
            if (bottomSearchHeight > 0)
            {
                searchGroup.getHitRect(searchGroupHitRect);
                if (searchGroupHitRect.contains(dx, dy))
                {
                    // when searchGroup showing
                    // poiGroup, hintGroup must below searchGroup
                    MotionEvent clickEvent = MotionEvent.obtain(ev);
                    // Shifted into the search group's own coordinates by subtracting its current
                    // top.
                    clickEvent.setLocation(dx, dy - searchGroupHitRect.top);
                    searchGroup.dispatchTouchEvent(clickEvent);
                    clickEvent.recycle();
                    dispatch = false;
                }
            }
        }

        // From here on, isConsumed only tells whether the floating group was hit; a hit there
        // keeps the event from the poi group.
        isConsumed = false;
        if (floatGroup != null && floatGroup.getVisibility() == View.VISIBLE)
        {
            floatGroup.getHitRect(floatGroupHitRect);
            isConsumed = floatGroupHitRect.contains(dx, dy);
            if(isConsumed)
            {
                MotionEvent floatEvent = MotionEvent.obtain(ev);
                floatEvent.setLocation(0, 0);
                floatGroup.dispatchTouchEvent(floatEvent);
                floatEvent.recycle();
            }
        }

        if (!isConsumed && dispatch)
        {
            if (hasPoiChildren())
            {
                // This sum equals the poi group's top from layoutGroups, so y is converted into
                // the poi group's coordinates.
                int bottomSearchHeight = currentSearchGroupPosition + searchGroupHeight + keepGroupHeight;
                MotionEvent clickEvent = MotionEvent.obtain(ev);
                clickEvent.setLocation(ev.getX(), dy - bottomSearchHeight);
                poiGroup.dispatchTouchEvent(clickEvent);
                clickEvent.recycle();
            }
        }

        // The hint group gets every event while there are no poi children, even when another group
        // has already taken it.
        if (!hasPoiChildren() && hintGroup != null)
        {
            MotionEvent clickEvent = MotionEvent.obtain(ev);
            clickEvent.setLocation(ev.getX(), dy - searchGroupHeight);
            hintGroup.dispatchTouchEvent(clickEvent);
            clickEvent.recycle();
        }

        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {

    }

    @Override
    public final void run()
    {
        // The animation runs only when both offsets have something to return from.
        if (hintGroupDy == 0 || searchGroupDy == 0)
        {
            return;
        }

        float percentage = Util.getProgress(RESET_DURATION, startTime);
        // Feeding 1 - percentage makes the offsets start at the full delta and ease to zero. With
        // the default interpolator, percentage 0.5 gives 0.75, so a searchGroupDy of -200 becomes
        // -150.
        float current = decelerateInterpolator.getInterpolation(1 - percentage);

        currentHintGroupPosition = (int) (hintGroupDy * current);
        currentSearchGroupPosition = (int) (searchGroupDy * current);

        layoutGroups(0, getMeasuredWidth());

        // Reposts itself for each frame until the progress reaches 1.
        if (percentage < 1)
        {
            post(this);
        }
        else
        {
            removeCallbacks(this);
        }
    }
}
