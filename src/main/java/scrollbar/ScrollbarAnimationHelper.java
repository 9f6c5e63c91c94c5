package scrollbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Slides a fast scroller's track and thumb in from the view's end edge when the list scrolls and
 * out again when it rests; isAnimating tells whether a slide is running.
 */
public class ScrollbarAnimationHelper {

    private static final int SHOW_DURATION_MILLIS = 150;
    private static final int HIDE_DURATION_MILLIS = 200;
    private static final Interpolator SHOW_INTERPOLATOR = new LinearOutSlowInInterpolator();
    private static final Interpolator HIDE_INTERPOLATOR = new FastOutLinearInInterpolator();

    private final View mView;
    private boolean mShowingScrollbar = true;
    private int mRunning;

    public ScrollbarAnimationHelper(View view) {
        mView = view;
    }

    public void showScrollbar(View trackView, View thumbView) {
        if (mShowingScrollbar) {
            return;
        }
        mShowingScrollbar = true;
        slide(trackView, 0, SHOW_DURATION_MILLIS, SHOW_INTERPOLATOR);
        slide(thumbView, 0, SHOW_DURATION_MILLIS, SHOW_INTERPOLATOR);
    }

    public void hideScrollbar(View trackView, View thumbView) {
        if (!mShowingScrollbar) {
            return;
        }
        mShowingScrollbar = false;
        boolean rtl = mView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int width = Math.max(trackView.getWidth(), thumbView.getWidth());
        float translationX = rtl ? (trackView.getLeft() == 0 ? -width : 0)
                : (trackView.getRight() == mView.getWidth() ? width : 0);
        slide(trackView, translationX, HIDE_DURATION_MILLIS, HIDE_INTERPOLATOR);
        slide(thumbView, translationX, HIDE_DURATION_MILLIS, HIDE_INTERPOLATOR);
    }

    /** True while a show or hide slide is still running. */
    public boolean isAnimating() {
        return mRunning > 0;
    }

    private void slide(View view, float translationX, int duration, Interpolator interpolator) {
        mRunning++;
        view.animate()
                .alpha(translationX == 0 ? 1 : 0)
                .translationX(translationX)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRunning = Math.max(0, mRunning - 1);
                    }
                })
                .start();
    }
}
