package app.keyboard;

import android.app.Activity;
import android.view.ViewTreeObserver;

import app.ui.UiUtils;

/**
 * On each layout of the activity's window, works out whether the soft keyboard is showing and
 * tells the listener when that changes.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final KeyboardVisibilityListener listener;
    private boolean wasOpen;

    public KeyboardLayoutListener(Activity activity, KeyboardVisibilityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        boolean isOpen = UiUtils.isKeyboardVisible(activity);
        if (isOpen != wasOpen) {
            wasOpen = isOpen;
            listener.onVisibilityChanged(isOpen);
        }
    }
}
