/*
 * Fast-scroll support for a RecyclerView of dated images. It reports scroll offset and range,
 * jumps the list to the item under the finger, and registers touch, draw and scroll listeners.
 * Gesture state is kept here and driven by DateHintTouchListener through the static accessors: the
 * thumb hit rect, the last touch point, the summed move distances, and the thumb and slop flags.
 * While the thumb is held, getScrollOffset and jumpToPosition both use the finger's last y as a
 * fraction of the list's height, so the list follows the finger rather than its own scroll
 * position.
 */
package com.talraria.app.feature.journals.picker;

import android.graphics.Rect;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.FastScrollHelper;
import unnamed.PopupTextProvider;
import unnamed.TouchCallback;
import unnamed.ViewCallback;

class DateHintViewHelper implements FastScrollHelper {

    private final RecyclerView mView;
    /**
     * Thumb hit rect, refilled by the touch listener on each intercept call and tested against the
     * down point.
     */
    private Rect mHit = new Rect();
    private DateHintAnimationHelper mAnimationHelper;
    /**
     * Pixels a touch may wander before it counts as a drag, read once from the view's context.
     */
    private final int mScaledTouchSlop;
    private DateHintView mDateHintView;
    private DateHintDecoration mDateHintDecoration;
    /**
     * The thumb flag is set by a down inside mHit. The slop flag means the moves since the last
     * forwarded event have passed the touch slop.
     */
    private boolean mIsTouchTheThumb, mIsMovingSlop;
    /**
     * Last touch point and per-axis sums of absolute movement, in pixels, since the last down or
     * slop crossing.
     */
    private int mLastX, mLastY, mMovingXDistance, mMovingYDistance;
    /**
     * Items in adapter order; jumpToPosition indexes it by adapter position.
     */
    private List<ImageExt> mDateAndImages;
    private final Rect mTempRect = new Rect();
    private PopupTextProvider mPopupTextProvider;

    public DateHintViewHelper(
            RecyclerView view
            , DateHintAnimationHelper animationHelper
            , DateHintView dateHintView
            , DateHintDecoration dateHintDecoration) {
        mView = view;
        mAnimationHelper = animationHelper;
        mScaledTouchSlop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
        mDateHintView = dateHintView;
        mDateHintDecoration = dateHintDecoration;
    }

    /**
     * Static accessors let the listener classes in this package read and write the helper's
     * gesture state, each taking the helper explicitly.
     */
    public static DateHintAnimationHelper getAnimationHelper(DateHintViewHelper helper) {
        return helper.mAnimationHelper;
    }

    public static DateHintView getDateHintView(DateHintViewHelper helper) {
        return helper.mDateHintView;
    }

    public static Rect getHit(DateHintViewHelper helper) {
        return helper.mHit;
    }

    public static boolean isMovingSlop(DateHintViewHelper helper) {
        return helper.mIsMovingSlop;
    }

    public static boolean isTouchTheThumb(DateHintViewHelper helper) {
        return helper.mIsTouchTheThumb;
    }

    public static int getLastX(DateHintViewHelper helper) {
        return helper.mLastX;
    }

    public static int getLastY(DateHintViewHelper helper) {
        return helper.mLastY;
    }

    public static int getMovingXDistance(DateHintViewHelper helper) {
        return helper.mMovingXDistance;
    }

    public static int getMovingYDistance(DateHintViewHelper helper) {
        return helper.mMovingYDistance;
    }

    public static int getScaledTouchSlop2(DateHintViewHelper helper) {
        return helper.mScaledTouchSlop;
    }

    public static void setMovingSlop(DateHintViewHelper helper, boolean isMovingSlop) {
        helper.mIsMovingSlop = isMovingSlop;
    }

    public static void setTouchTheThumb(DateHintViewHelper helper, boolean isTouchTheThumb) {
        helper.mIsTouchTheThumb = isTouchTheThumb;
    }

    public static void setLastX(DateHintViewHelper helper, int lastX) {
        helper.mLastX = lastX;
    }

    public static void setLastY(DateHintViewHelper helper, int lastY) {
        helper.mLastY = lastY;
    }

    public static void setMovingXDistance(DateHintViewHelper helper, int movingXDistance) {
        helper.mMovingXDistance = movingXDistance;
    }

    public static void setMovingYDistance(DateHintViewHelper helper, int movingYDistance) {
        helper.mMovingYDistance = movingYDistance;
    }

    @Override
    public final int getScrollOffset() {
        // While dragging, the offset comes from the finger, with y outside the view clamped to 0
        // or 1. With height 1000, lastY 250, range 5000 and extent 1000, the ratio 0.25 gives 0.25
        // × 4000 = 1000.
        if (mIsTouchTheThumb) {
            float dy = mLastY;
            float scrollRatio = Math.max(0f,
                    Math.min(1f, dy / mView.getMeasuredHeight()));
            final int scrollRange = mView.computeVerticalScrollRange();
            final int scrollExtent = mView.computeVerticalScrollExtent();
            return (int) (scrollRatio * (scrollRange - scrollExtent));
        } else {
            // Otherwise RecyclerView's own computed offset is reported.
            return mView.computeVerticalScrollOffset();
        }
    }

    @Override
    public final int getScrollRange() {
        return mView.computeVerticalScrollRange();
    }

    @Override
    public final void jumpToPosition(int contentPos) {
        // Stops any running fling first so it cannot move the list after the jump.
        mView.stopScroll();

        // contentPos is not read; the target comes from lastY as the same clamped ratio of the
        // height used by getScrollOffset.
        float dy = mLastY;
        float scrollRatio = Math.max(0f, Math.min(1f, dy / mView.getMeasuredHeight()));

        GridLayoutManager layout = (GridLayoutManager) mView.getLayoutManager();
        int blocks = layout == null ? 0 : layout.getItemCount();
        // The ratio spans item 0 to the last item: 0.5 of 101 items gives 50, and 1 gives 100.
        int targetPos = (int) (scrollRatio * (blocks - 1));

        if (0 <= targetPos) {

            // With dated items loaded, the target moves to the index of its item's date within the
            // list when that date is found; otherwise the raw position stays.
            if (mDateAndImages != null && !mDateAndImages.isEmpty()) {
                ImageExt image = mDateAndImages.get(targetPos);
                if (image != null) {
                    ImageDate date = image.getImageDate();

                    // 如果確定這個 target 是日期
                    if (date != null) {

                        int indexOfTarget = mDateAndImages.indexOf(date);
                        if (indexOfTarget > -1) {
                            targetPos = indexOfTarget;
                        }
                    }
                }
            }

            ((GridLayoutManager) mView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
        }
    }

    /**
     * Gesture state is cleared on each down event in DateHintTouchListener, so there is nothing to
     * reset here.
     */
    @Override
    public final void reset() {
        // noop
    }

    /**
     * DateHintTouchListener claims gestures that start on the thumb and holds back moves that stay
     * within the touch slop.
     */
    @Override
    public final void addTouchListener(final TouchCallback callback) {
        mView.addOnItemTouchListener(new DateHintTouchListener(this, callback));
    }

    @Override
    public final void addDrawListener(final ViewCallback callback) {
        // The decoration runs the callback and then redraws the hint view on every list draw.
        mView.addItemDecoration(new DateHintRedrawDecoration(this, callback));
    }

    @Override
    public final void addScrollListener(final ViewCallback callback) {
        // The callback runs on each scroll step, whatever its size.
        mView.addOnScrollListener(new DateHintScrollListener(this, callback));
    }

    public final void setDateAndImages(List list) {
        // Raw list whose elements jumpToPosition reads as ImageExt, so any other element type
        // fails there with a ClassCastException.
        mDateAndImages = list;
    }

}
