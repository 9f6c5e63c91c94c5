package fastscroll;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import scrollbar.ScrollbarAnimationHelper;
import unnamed.FastScrollHelper;

/**
 * A fast scroller for a scrolling view: a track and a draggable thumb drawn in the view's overlay
 * at its end edge. The thumb follows the view helper's scroll offset; dragging it or tapping the
 * track jumps the list. The scrollbar slides in on scroll and hides again 1.5 s after it rests.
 */
public class RecaptchaHolder {

    private static final long AUTO_HIDE_DELAY_MILLIS = 1500;

    public Drawable trackDrawable, thumbDrawable;
    public ScrollbarAnimationHelper animationHelper;
    public FastScrollHelper viewHelper;

    private final ViewGroup mView;
    private View mTrackView, mThumbView;
    private boolean mDragging;
    private float mDragOffset;
    private final Runnable mAutoHide = new Runnable() {
        @Override
        public void run() {
            if (!mDragging && animationHelper != null) {
                animationHelper.hideScrollbar(mTrackView, mThumbView);
            }
        }
    };

    public RecaptchaHolder(ViewGroup view) {
        mView = view;
    }

    /** Adds the track and thumb to the view's overlay and starts following the view helper. */
    public void attach() {
        mTrackView = new View(mView.getContext());
        mTrackView.setBackground(trackDrawable);
        mThumbView = new View(mView.getContext());
        mThumbView.setBackground(thumbDrawable);
        mView.getOverlay().add(mTrackView);
        mView.getOverlay().add(mThumbView);
        viewHelper.addDrawListener(this::layoutViews);
        viewHelper.addScrollListener(this::onScrolled);
        viewHelper.addTouchListener(this::onTouch);
        postAutoHide();
    }

    private int thumbWidth() {
        return Math.max(width(trackDrawable), width(thumbDrawable));
    }

    private static int width(Drawable drawable) {
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
    }

    private int thumbHeight() {
        return thumbDrawable == null ? 0 : Math.max(0, thumbDrawable.getIntrinsicHeight());
    }

    private int scrollRange() {
        return viewHelper.getScrollRange() - mView.getHeight();
    }

    private int trackLength() {
        return Math.max(0, mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom() - thumbHeight());
    }

    private void layoutViews() {
        int width = thumbWidth();
        boolean rtl = mView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int left = rtl ? 0 : mView.getWidth() - width;
        int top = mView.getPaddingTop();
        mTrackView.layout(left, top, left + width, mView.getHeight() - mView.getPaddingBottom());
        int range = scrollRange();
        boolean scrollable = range > 0;
        mTrackView.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
        mThumbView.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
        int thumbTop = top + (scrollable ? (int) ((long) trackLength() * Math.min(range, viewHelper.getScrollOffset()) / range) : 0);
        mThumbView.layout(left, thumbTop, left + width, thumbTop + thumbHeight());
    }

    private void onScrolled() {
        if (animationHelper != null) {
            animationHelper.showScrollbar(mTrackView, mThumbView);
        }
        postAutoHide();
    }

    private void postAutoHide() {
        mView.removeCallbacks(mAutoHide);
        mView.postDelayed(mAutoHide, AUTO_HIDE_DELAY_MILLIS);
    }

    private boolean onTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (scrollRange() <= 0 || x < mTrackView.getLeft() || x > mTrackView.getRight()) {
                    return false;
                }
                if (y < mThumbView.getTop() || y > mThumbView.getBottom()) {
                    // A tap on the track centres the thumb under the finger.
                    mDragOffset = thumbHeight() / 2f;
                    scrollTo(y);
                } else {
                    mDragOffset = y - mThumbView.getTop();
                }
                mDragging = true;
                mView.getParent().requestDisallowInterceptTouchEvent(true);
                onScrolled();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    scrollTo(y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = mDragging;
                mDragging = false;
                postAutoHide();
                return wasDragging;
            }
            default:
                return mDragging;
        }
    }

    private void scrollTo(float y) {
        int trackLength = trackLength();
        if (trackLength <= 0) {
            return;
        }
        float thumbTop = Math.max(0, Math.min(trackLength, y - mDragOffset - mView.getPaddingTop()));
        viewHelper.jumpToPosition((int) ((long) scrollRange() * thumbTop / trackLength));
    }
}
