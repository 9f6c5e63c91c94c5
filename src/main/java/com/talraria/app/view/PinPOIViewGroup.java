/*
 * Stacks a header, footer and content child inside a frame and lets vertical drags move the header
 * between two limits worked out during measure. onFinishInflate finds the children by their stored
 * ids, onMeasure measures them and derives the header limits, and onLayout places them, with the
 * header offset by the drag total that onScroll builds up in headerPosition. Every touch is
 * intercepted here and fed to a GestureDetector, then a relayout is requested and the event is
 * forwarded to the footer and content children by hand.
 */
package com.talraria.app.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.core.util.LogUtils;

public class PinPOIViewGroup extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * Id value that makes onFinishInflate skip the lookup, leaving that child null so measure and
     * layout pass over it.
     */
    private static final int NONE = -1;

    private View headerGroup;
    private View footerGroup;
    private View contentGroup;
    private View contentItem;

    /**
     * Set in onMeasure from maxPos and the view, header and footer heights; it is logged next to
     * headerPosition while scrolling.
     */
    private int maxGesturePos;
    private int headerGroupId;
    private int footerGroupId;
    private int contentGroupId;
    private int contentGroupItemId;

    private int itemCount;

    private RecyclerView.Adapter<?> adapter;
    private GestureDetector gestureDetector;
    private int maxPos; // content 最高高度時的座標
    /**
     * Lowest top coordinate the header can be dragged up to.
     */
    private int minPos;
    /**
     * Drag offset in pixels; it goes negative on an upward drag because onScroll subtracts
     * distanceY.
     */
    private int headerPosition;
    private int maxContentHeight;

    protected PinPOIViewGroup() {
        super(null);
    }

    public final void layoutChildren(int l, int r, int b) {
        if (headerGroup instanceof View) {
            // Header top is maxPos plus the drag offset, capped at maxPos and floored at minPos.
            // With maxPos 500 and minPos 0, an offset of -200 gives 300 and -700 gives 0.
            int pos = Math.max(Math.min(maxPos, maxPos + headerPosition), minPos);
            headerGroup.layout(l, pos, r, pos + headerGroup.getMeasuredHeight());

            if(contentGroup instanceof View) {
                // Content always spans the full height, whatever the header position.
                contentGroup.layout(l, 0, r, getMeasuredHeight());

                LogUtils.d("Funlidays", getMeasuredHeight() + "<m");
            }
        }

        if (footerGroup instanceof View) {
            // Footer is pinned to the bottom edge b.
            footerGroup.layout(l, b - footerGroup.getMeasuredHeight(), r, b);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        if (headerGroupId != NONE) {
            headerGroup = findViewById(headerGroupId);
        }

        if (footerGroupId != NONE) {
            footerGroup = findViewById(footerGroupId);
        }

        if (contentGroupId != NONE) {
            contentGroup = findViewById(contentGroupId);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        // Returning true for every event routes all gestures to onTouchEvent instead of the
        // children.
        return true;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Converts parent-relative bounds to local ones: left 0, the width as right and the height
        // as bottom.
        layoutChildren(0, r - l, b - t);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // AT_MOST lets children be shorter than this view but never taller.
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        // All three start at the full measured height and are reduced by the child heights below.
        minPos = maxContentHeight = maxPos = getMeasuredHeight();

        if (headerGroup instanceof View) {
            headerGroup.measure(widthMeasureSpec, heightSpec);
            maxPos -= headerGroup.getMeasuredHeight();
            minPos -= headerGroup.getMeasuredHeight();
        }

        if (footerGroup instanceof View) {
            footerGroup.measure(widthMeasureSpec, heightSpec);
            maxPos -= footerGroup.getMeasuredHeight();
            minPos -= footerGroup.getMeasuredHeight();
            maxContentHeight -= footerGroup.getMeasuredHeight();
        }

        if (contentGroup instanceof View) {
            contentGroup.measure(widthMeasureSpec, heightSpec);
        }

        if (contentItem instanceof View) {
            contentItem.measure(widthMeasureSpec, heightSpec);

            // Example: height 1000, header 100, footer 80 gives maxPos 820 and maxContentHeight
            // 920, so maxPos becomes max(500, -100) = 500 and minPos becomes max(-100, 0) = 0.
            maxPos -= maxContentHeight;
            maxPos = Math.max(getMeasuredHeight() / 2, maxPos);

            minPos -= maxContentHeight;
            minPos = Math.max(minPos, 0);

            maxGesturePos = -maxPos - getMeasuredHeight() - headerGroup.getMeasuredHeight() - footerGroup.getMeasuredHeight();
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the detector go on to report scrolls for this gesture.
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The compound assignment truncates the float result to int, so 0 minus 12.7 stores -12.
        headerPosition -= distanceY;

        LogUtils.d("Funlidays", headerPosition + "," + maxGesturePos);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), this);
        }
        gestureDetector.onTouchEvent(event);
        // Requesting layout after each event makes layoutChildren apply the new headerPosition.
        requestLayout();

        event.getY();
        MotionEvent.obtain(event);

        if(footerGroup instanceof View) {
            // The event is shifted into the footer's coordinates and shifted back afterwards, so
            // the content child gets it in this view's coordinates.
            event.offsetLocation(-footerGroup.getLeft(), -footerGroup.getTop());
            footerGroup.dispatchTouchEvent(event);
            event.offsetLocation(footerGroup.getLeft(), footerGroup.getTop());
        }

        if(contentGroup instanceof View) {
            contentGroup.dispatchTouchEvent(event);
        }

        return true;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;

        if (this.adapter != null) {
            // The item count is read once, when the adapter is set; a null adapter resets it to 0.
            itemCount = adapter.getItemCount();

            layoutChildren(0, getMeasuredWidth(), getMeasuredHeight());
        }
        else {
            itemCount = 0;
        }
    }
}
