package animation;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.talraria.app.view.PDFViewer;

/**
 * Drives a double-tap zoom on a PDFViewer: each animation frame scales about the tapped point by
 * the step from the previous animated value, so the whole run scales by end/start.
 */
public final class DoubleTapZoomListener implements ValueAnimator.AnimatorUpdateListener {
    private final PDFViewer viewer;
    private final float x;
    private final float y;
    /** Zoom steps per frame are applied this many times (the caller passes 1). */
    private final int repeat;
    private float last = Float.NaN;

    public DoubleTapZoomListener(PDFViewer viewer, MotionEvent event, int repeat) {
        this.viewer = viewer;
        // The event may be recycled after the gesture callback returns, so its point is copied.
        this.x = event.getX();
        this.y = event.getY();
        this.repeat = repeat;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (Float.isNaN(last)) {
            last = value;
            return;
        }
        if (last != 0f) {
            float step = value / last;
            for (int i = 0; i < repeat; i++) {
                viewer.zoomAt(x, y, step);
            }
        }
        last = value;
        viewer.invalidate();
    }
}
