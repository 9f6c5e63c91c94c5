/*
 * A touch listener for hold-to-talk: pressing down starts a session, lifting or cancelling asks it
 * to stop, and the pressed state follows whether the finger is still over the view. The controller
 * field must be set before the first touch.
 */
package com.talraria.app.util.speech;

import android.view.MotionEvent;
import android.view.View;

// Hold-to-talk touch handling; not attached by SpeechButtonController#bind.
class SpeechButtonTouchListener implements View.OnTouchListener {

    SpeechButtonController controller;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true for these four actions keeps the rest of the gesture coming here; any
        // other action returns false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                controller.startListening();
                v.setPressed(true);
                return true;

            case MotionEvent.ACTION_MOVE:
                v.setPressed(SpeechButtonController.isTouchInside(v, event));
                return true;

            case MotionEvent.ACTION_UP:
                // A click fires only when the finger lifts inside the view, but stopListening runs
                // wherever the finger is.
                if (SpeechButtonController.isTouchInside(v, event)) v.performClick();
                controller.stopListening();
                v.setPressed(false);
                return true;

            case MotionEvent.ACTION_CANCEL:
                controller.stopListening();
                v.setPressed(false);
                return true;
        }
        return false;
    }
}
