/*
 * Watches a RecyclerView's scrolling to do three jobs. It enables a SwipeRefreshLayout only while
 * the list sits at its start. It calls OnScrollToLastListener when the visible items reach the end
 * of the adapter. Once enable() is called, it also snaps the item nearest the screen center into
 * place when scrolling comes to rest. onScrolled adds each scroll delta into dx and dy, and
 * onScrollStateChanged reads those sums on idle to decide whether to snap, then resets them. The
 * snap runs as a self-reposting Runnable that stops when its progress completes or when a new drag
 * or fling sets isStopCalibrate.
 */
package com.talraria.app.util.detector;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.AppParams;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.util.Util;

public class ScrollDetector extends RecyclerView.OnScrollListener {

    /**
     * Longest snap animation, in milliseconds, since it is measured against
     * System.currentTimeMillis; nearer targets get a shorter run.
     */
    public static final long ANIMATION_DURATION = 350;

    /**
     * isStopCalibrate is also read by the posted snap Runnable, so a drag or fling that sets it
     * ends a snap already in progress.
     */
    private boolean isStopCalibrate, isAutoCenter, isVertical;
    /**
     * Pixel distance summed across onScrolled calls since the last idle state.
     */
    private float dx, dy;
    private OnScrollToLastListener onScrollToLastListener;
    private OnScrollToTopListener onScrollToTopListener;
    private OnScrollIdleListener onScrollIdleListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean mIsAlwaysDisableSwipeRefreshLayout;
    private int scrWidth, scrCenter, span;
    /**
     * Reused buffer for first-visible positions in onScrolled, one slot per span.
     */
    private int[] position;
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator(1f);

    public interface OnScrollToLastListener {
        void onReachedLast(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView);
    }

    public interface OnScrollToTopListener {
        /**
         * Extra condition ANDed into the swipe-refresh check; returning false keeps refresh
         * disabled even when the list cannot scroll back.
         */
        boolean isAtTop();
    }

    public interface OnScrollIdleListener {
    }

    public ScrollDetector(SwipeRefreshLayout swipeRefreshLayout, int spanCount, OnScrollToLastListener onScrollToLastListener) {
        // Defaults to vertical scrolling and no separate top listener, so onScrolled falls back to
        // the last-item listener if that object also implements OnScrollToTopListener.
        this(swipeRefreshLayout, spanCount, onScrollToLastListener, null, true);
    }

    public ScrollDetector(SwipeRefreshLayout swipeRefreshLayout, int spanCount, OnScrollToLastListener onScrollToLastListener, OnScrollToTopListener onScrollToTopListener, boolean isVertical) {
        super();
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.isVertical = isVertical;
        span = spanCount;
        // spanCount must be at least 1, because the linear-layout paths write slot 0 of arrays of
        // this size.
        position = new int[spanCount];
        this.onScrollToLastListener = onScrollToLastListener;
        this.onScrollToTopListener = onScrollToTopListener;
        // Centering uses the full display width, not the RecyclerView's width, so the snap math
        // assumes the list spans the screen.
        scrWidth = AppParams.getInstance().getResources().getDisplayMetrics().widthPixels;
        scrCenter = (scrWidth / 2);
    }

    public final void enable() {
        // Turns on snap-to-center on idle; nothing here turns it back off.
        isAutoCenter = true;
    }

    public final void disableSwipeRefreshAlways() {
        // Once set, onScrolled no longer changes the SwipeRefreshLayout's enabled state.
        mIsAlwaysDisableSwipeRefreshLayout = true;
    }

    public final void setOnScrollIdleListener(OnScrollIdleListener onScrollIdleListener) {
        this.onScrollIdleListener = onScrollIdleListener;
    }

    public final void setOnScrollToTopListener(POIsFragment onScrollToTopListener) {
        // The parameter type is POIsFragment, so only that fragment can be passed here; it is
        // stored as an OnScrollToTopListener.
        this.onScrollToTopListener = onScrollToTopListener;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                // Clearing the flag lets a snap started below run to completion.
                isStopCalibrate = false;

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof StaggeredGridLayoutManager
                ||  layoutManager instanceof LinearLayoutManager) {
                    int direction = 0;

                    // Orientation picks which summed delta counts: dx for horizontal lists, dy
                    // otherwise.
                    if (layoutManager instanceof LinearLayoutManager) {
                        direction = ((LinearLayoutManager) layoutManager).getOrientation();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        direction = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                    }

                    int d =
                            (int) ((direction == RecyclerView.HORIZONTAL) ? dx : dy);

                    // No snap happens unless the list moved along its orientation since the last
                    // idle; a gesture with zero net movement does nothing.
                    if (Math.abs(d) > 0) {
                        boolean isScrollToPositive = (d > 0);
                        if (isAutoCenter) {
                            final OnScrollIdleListener onScrollIdleListener = this.onScrollIdleListener;
                            final RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
                            // Starting at MAX_VALUE makes the first visible item the initial
                            // closest candidate.
                            float _distanceFromCenter1 = Float.MAX_VALUE;

                            // Find the first and the last visible element.
                            int[] visiblePositions = new int[span];
                            // For a staggered grid only span 0's first and last positions bound
                            // the scan.
                            if (layoutManager1 instanceof LinearLayoutManager) {
                                visiblePositions[0] = ((LinearLayoutManager) layoutManager1).findFirstVisibleItemPosition();
                            } else if (layoutManager1 instanceof StaggeredGridLayoutManager) {
                                ((StaggeredGridLayoutManager) layoutManager1).findFirstVisibleItemPositions(visiblePositions);
                            }
                            int firstVisibleElementPosition = visiblePositions[0];
                            if (layoutManager1 instanceof LinearLayoutManager) {
                                visiblePositions[0] = ((LinearLayoutManager) layoutManager1).findLastVisibleItemPosition();
                            } else if (layoutManager1 instanceof StaggeredGridLayoutManager) {
                                ((StaggeredGridLayoutManager) layoutManager1).findLastVisibleItemPositions(visiblePositions);
                            }
                            int lastVisibleElementPosition = visiblePositions[0];

                            for (int i = firstVisibleElementPosition; i <= lastVisibleElementPosition; i++) {
                                View centerView = layoutManager1.findViewByPosition(i);
                                float left = layoutManager1.getDecoratedLeft(centerView);

                                // Signed distance from the screen center to a point 30% of the
                                // screen width right of the item's left edge. With width 1080,
                                // center 540 and left 200: 200 + 324 - 540 = -16.
                                float itemDistance = left + scrWidth * 0.30f - scrCenter;
                                // On equal distances isLessThan is false, so the later item
                                // replaces the earlier one.
                                boolean isLessThan = Math.abs(_distanceFromCenter1) < Math.abs(itemDistance);
                                if (!isLessThan)
                                    _distanceFromCenter1 = itemDistance;
                                if (!isLessThan)
                                    firstVisibleElementPosition = i;
                            }

                            final float _distanceFromCenter = _distanceFromCenter1;
                            final float distanceFromCenter = Math.abs(_distanceFromCenter);
                            final int position = firstVisibleElementPosition;
                            // Zero distance means the chosen item is already centered, and no
                            // animation is posted.
                            if (distanceFromCenter > 0) {
                                View closestView = layoutManager1.findViewByPosition(position);
                                // Captured once, so each frame offsets from the item's position at
                                // idle time, not from its current position.
                                final int firstItemScrollX = layoutManager1.getDecoratedLeft(closestView);
                                final long startTime = System.currentTimeMillis();
                                // Duration shrinks linearly with distance. Width 1080 and distance
                                // 108 give 350 - 35 = 315 ms; a distance equal to the width gives
                                // 0.
                                final long duration =
                                        (ANIMATION_DURATION - (long) (((ANIMATION_DURATION * Math.abs(distanceFromCenter)) / (float) scrWidth)));

                                recyclerView.post(new Runnable() {
                                    public void run() {
                                        // The DecelerateInterpolator eases the elapsed-time
                                        // progress, so most of the movement happens early.
                                        float progress = Util.getProgress(duration, startTime);
                                        float scrolledX =
                                                interpolator.getInterpolation(progress) * _distanceFromCenter;

                                        // Sets the chosen item's offset to its idle left minus the
                                        // eased share of the distance; at full share its 30% point
                                        // lands on the center (left - d + 0.3w - center = 0).
                                        if (layoutManager1 instanceof LinearLayoutManager) {
                                            ((LinearLayoutManager) layoutManager1).scrollToPositionWithOffset(position, (int) (firstItemScrollX - scrolledX));
                                        } else if (layoutManager1 instanceof StaggeredGridLayoutManager) {
                                            ((StaggeredGridLayoutManager) layoutManager1).scrollToPositionWithOffset(position, (int) (firstItemScrollX - scrolledX));
                                        }

                                        // Reposts itself each run until progress reaches 1 or a
                                        // drag or fling sets isStopCalibrate.
                                        if (progress < 1.0f && !isStopCalibrate) {
                                            recyclerView.post(this);
                                        } else {
                                            recyclerView.removeCallbacks(this);
                                            if (onScrollIdleListener != null && !isStopCalibrate) {
                                                // OnScrollIdleListener declares no callback.
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // Reset so the next idle only sees movement from the next gesture.
                dx = dy = 0f;
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Touching the list stops any running snap.
                isStopCalibrate = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // A fling also ends any running snap.
                isStopCalibrate = true;
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Summed rather than replaced, so the idle handler sees the total movement of the gesture.
        this.dx += dx;
        this.dy += dy;

        // Direction -1 asks whether the list can still move back toward its start (up or left);
        // refresh is allowed only when it cannot.
        boolean isRefreshable =
                        isVertical ? !recyclerView.canScrollVertically(-1)
                        : !recyclerView.canScrollHorizontally(-1);

        if (onScrollToTopListener != null) {
            isRefreshable = isRefreshable && onScrollToTopListener.isAtTop();
        } else if (onScrollToLastListener instanceof OnScrollToTopListener) {
            isRefreshable = isRefreshable && ((OnScrollToTopListener) onScrollToLastListener).isAtTop();
        }

        if (swipeRefreshLayout != null
        &&  !mIsAlwaysDisableSwipeRefreshLayout) {
            // Updated on every scroll callback, so the refresh gesture tracks the list position
            // continuously.
            swipeRefreshLayout.setEnabled(isRefreshable);
        }

        // Everything below serves only the last-item callback.
        if ( onScrollToLastListener == null ) {
            return;
        }

        // calls back when reaching the last item.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastItem = layoutManager.getItemCount();
        // Counts child views currently attached to the RecyclerView.
        int visibleCount = recyclerView.getChildCount();

        // A staggered grid fills one first-visible position per span; a linear layout fills slot 0
        // only.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(position);
        } else if (layoutManager instanceof LinearLayoutManager) {
            position[0] = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // The callback fires when first visible position plus attached count reaches the item
        // count in any span: first 15, 5 views and 20 items give 20 >= 20. It fires again on each
        // later scroll callback while this holds, so the listener must tolerate repeats.
        for (int i = 0; i < span; i++) {
            // lastItem > 0 keeps an empty list from triggering the callback.
            if ((position[i] + visibleCount) >= lastItem && lastItem > 0) {
                if ( onScrollToLastListener != null ) onScrollToLastListener.onReachedLast(swipeRefreshLayout, recyclerView);
                break;
            }
        }
    }
}
