/*
 * Stacks a handle view above a RecyclerView and lets vertical drags move the handle between a
 * closed top near the screen bottom and an open top at the action bar height. One gesture
 * detector, fed from both onInterceptTouchEvent and onTouchEvent, tracks the drag in onScroll and
 * updates handleViewMaxTop and two hit rectangles. layoutChildren places both children from that
 * one value. On release, a posted runnable animates the top to its target over ANIMATION_DURATION.
 * A scroll listener records whether the list sits at its top, which decides whether drags on the
 * list move the drawer or scroll it.
 */
package com.talraria.app.view;

import androidx.core.view.GestureDetectorCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talraria.app.util.Util;

public class SlidingDrawer extends FrameLayout implements GestureDetector.OnGestureListener
{
    private boolean isAnimating;
    private boolean isOpen;
    private boolean isMoving;
    private boolean isTouchHandleView;
    private boolean isTouchContentView;
    private boolean isTop;
    private boolean isScrollDown;

    /**
     * Sum of absolute vertical scroll distances since the last down; a drag counts as moving once
     * it reaches touchSlop.
     */
    private int touchSlopDy;
    /**
     * Current top of the handle in this view's coordinates; the list is laid out directly below
     * it, so this single value positions both children.
     */
    private int handleViewMaxTop;

    private int statusHeight;
    private int handleId;
    private int actionBarHeight;
    private int heightPixels;
    private int contentId;

    private int touchSlop;

    private ViewGroup handleView;
    private RecyclerView contentView;
    /**
     * Hit areas for the handle and the list, rebuilt whenever handleViewMaxTop changes; onDown
     * tests touches against them.
     */
    private  Rect handleRect;
    private Rect contentRect;
    private DecelerateInterpolator decelerateInterpolator;
    private GestureDetectorCompat gestureDetectorCompat;
    private OnSlidingDrawerListener onSlidingDrawerListener;

    protected SlidingDrawer()
    {
        super(null);
    }

    /**
     * The layout names the handle and the list by android:handle and android:content, as on the
     * platform's sliding drawer.
     */
    public SlidingDrawer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.handle, android.R.attr.content});
        handleId = array.getResourceId(0, View.NO_ID);
        contentId = array.getResourceId(1, View.NO_ID);
        array.recycle();

        statusHeight = Util.getStatusBarHeight(context);
        actionBarHeight = Util.getActionBarHeight(context);
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Not yet placed: the first onMeasure puts the handle in the closed position.
        handleViewMaxTop = -1;

        decelerateInterpolator = new DecelerateInterpolator();
        gestureDetectorCompat = new GestureDetectorCompat(context, this);
    }

    public static final long ANIMATION_DURATION = 250l;

    public interface OnSlidingDrawerListener
    {
        void onDrawerStateChanged();
    }

    /**
     * Keeps a top within the open and closed positions. With actionBarHeight 140 and a closed top
     * of 1760, 2000 becomes 1760 and 50 becomes 140.
     */
    public final int clampHandleTop(int top)
    {
        return Math.max(Math.min(top, computeMaxHandleTop()), actionBarHeight);
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        touchSlopDy = 0;
        isMoving = false;

        final float nowX = e.getX();
        final float nowY = e.getY();

        isTouchHandleView = handleRect.contains((int) nowX, (int) nowY);
        isTouchContentView = contentRect.contains((int) nowX, (int) nowY);

        // While the list is at its top, a touch on the list moves the stored top to the open
        // position, so a following drag starts from there.
        if(isTop)
        {
            handleViewMaxTop = isTouchContentView ? actionBarHeight : handleViewMaxTop;
        }

        // Returning false for touches outside both areas makes the detector ignore the rest of
        // that gesture.
        return isTouchHandleView || isTouchContentView;
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        handleView = (ViewGroup) findViewById(handleId);
        // Clickable, so the handle consumes the touches forwarded to it.
        handleView.setClickable(true);

        contentView = (RecyclerView) findViewById(contentId);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Assumes the list uses a staggered grid; the first span's first visible item
                // decides the top state.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) contentView.getLayoutManager();
                int[] into = new int[layoutManager.getSpanCount()];

                layoutManager.findFirstVisibleItemPositions(into);

                View child = layoutManager.findViewByPosition(into[0]);

                // The list counts as scrolled to the top when its first item sits at offset zero
                isTop = into[0] == 0 && child.getTop() == 0;
            }
        });

        handleRect = new Rect();
        contentRect = new Rect();
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // The detector reports distanceY as previous minus current position, so a negative value
        // means the finger moved down.
        isScrollDown = distanceY < 0;

        if(isTouchHandleView || isTouchContentView)
        {
            touchSlopDy += Math.abs(distanceY);
            isMoving = touchSlopDy >= touchSlop;

            // Subtracting distanceY makes the handle follow the finger: a finger moving up by 30
            // gives distanceY 30 and lowers the top value by 30.
            handleViewMaxTop = clampHandleTop((int) (handleViewMaxTop - distanceY));

            handleRect.set(0, handleViewMaxTop, getMeasuredWidth(), handleViewMaxTop + handleView.getMeasuredHeight());
            contentRect.set(0, handleViewMaxTop + handleView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());

            // Only handle drags notify during the move; list drags notify from onTouchEvent once
            // the list is at its top.
            if (isTouchHandleView) notifyDrawerChanged(isScrollDown);
        }

        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e)
    {
        // The detector sees every event here first, so onDown and onScroll have run before the
        // moving check below.
        gestureDetectorCompat.onTouchEvent(MotionEvent.obtain(e));

        if (isMoving)
        {
            if (isTouchHandleView)
            {
                // A copy of the event is sent to the handle so its own children still get the
                // touch after this view takes over the stream.
                handleView.dispatchTouchEvent(MotionEvent.obtain(e));
            }
            else if (isTouchContentView)
            {
                // On the list, this view takes the stream only when the list is already at its top
                // and the finger moves down; otherwise the list scrolls normally.
                if ((isTop && isScrollDown)) return true;
                else return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
    }

    public final void layoutChildren()
    {
        handleView.layout(0, handleViewMaxTop, getMeasuredWidth(), handleView.getMeasuredHeight() + handleViewMaxTop);
        contentView.layout(0, handleView.getMeasuredHeight() + handleViewMaxTop, getMeasuredWidth(), getMeasuredHeight());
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
    public final boolean onTouchEvent(MotionEvent ev)
    {
        gestureDetectorCompat.onTouchEvent(MotionEvent.obtain(ev));

        // Each event relays out the children from the top that onScroll just computed.
        if (isTouchHandleView)
        {
            handleView.dispatchTouchEvent(MotionEvent.obtain(ev));
            layoutChildren();
        }
        else if (isTouchContentView && isTop)
        {
            notifyDrawerChanged(isScrollDown);
            layoutChildren();
        }

        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            if (!isAnimating)
            {
                // Direction of the last scroll step picks the target: a downward finger heads for
                // the closed top, otherwise for the action bar height.
                final boolean toUp = isScrollDown;
                final int targetTop = toUp ? computeMaxHandleTop() : actionBarHeight;

                // Already at the target, so no animation is started.
                if (handleViewMaxTop == targetTop) return true;

                final int oldTop = handleViewMaxTop;
                // Start time for the animation; each frame asks Util.getProgress how far it is
                // through ANIMATION_DURATION.
                final long currentTimeMillis = System.currentTimeMillis();

                // Animates the handle to the target position, then resets the touch state
                isAnimating = post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final float progress = Util.getProgress(ANIMATION_DURATION, currentTimeMillis);
                        final float dy = targetTop - oldTop;

                        // Eased position between the old and target tops, clamped so the handle
                        // stays within range.
                        handleViewMaxTop = clampHandleTop((int) (oldTop + (decelerateInterpolator.getInterpolation(progress) * dy)));

                        handleRect.set(0, handleViewMaxTop, getMeasuredWidth(), handleViewMaxTop + handleView.getMeasuredHeight());
                        contentRect.set(0, handleViewMaxTop + handleView.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());

                        layoutChildren();

                        // Reposts itself each frame until progress reaches 1f, then clears the
                        // touch state so the next gesture starts fresh.
                        if (progress < 1f) post(this);
                        else
                        {
                            removeCallbacks(this);

                            isOpen = handleViewMaxTop == getActionBarHeight();

                            isTouchHandleView = false;
                            isTouchContentView = false;
                            isMoving = false;
                            isAnimating = false;
                            touchSlopDy = 0;
                        }

                        // dy is positive when the handle moves down toward the closed top.
                        notifyDrawerChanged(dy > 0);
                    }
                });
            }
        }

        return true;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        layoutChildren();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs only while the top is still -1, so later measures keep the dragged or animated
        // position.
        if (handleViewMaxTop < 0)
        {
            handleViewMaxTop = computeMaxHandleTop();

            final int heightPixels = this.heightPixels;

            // The first rects use the screen height as the handle's lower edge, which leaves the
            // list's hit area starting below the screen until the first drag rebuilds the rects.
            handleRect.set(0, handleViewMaxTop, getMeasuredWidth(), heightPixels);
            contentRect.set(0, heightPixels, getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    public final void notifyDrawerChanged(boolean toUp)
    {
        if (onSlidingDrawerListener instanceof OnSlidingDrawerListener)
            onSlidingDrawerListener.onDrawerStateChanged();
    }

    public final int computeMaxHandleTop()
    {
        // Closed top is the screen height minus the handle and status bar heights; for 1920, 100
        // and 60 it is 1760. It needs the handle's measured height, so it is valid only after
        // measuring.
        return heightPixels - handleView.getMeasuredHeight() - statusHeight;
    }

    public void setOnSlidingDrawerListener(OnSlidingDrawerListener onSlidingDrawerListener)
    {
        this.onSlidingDrawerListener = onSlidingDrawerListener;
    }

    public final int getActionBarHeight()
    {
        return actionBarHeight;
    }
}
