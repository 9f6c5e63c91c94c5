package unnamed;

import android.view.MotionEvent;

/**
 * Told of each touch event the fast scroller's view helper forwards; answers whether the scroller
 * takes the gesture.
 */
public interface TouchCallback {
    boolean handleTouch(MotionEvent event);
}
