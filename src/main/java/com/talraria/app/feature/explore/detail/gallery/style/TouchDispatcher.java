/*
 * Touch listener that picks its behavior from kind: 0 records release positions for a ReportStyle,
 * and any other kind toggles a DropdownPopupToggle on release. It always returns false, so the
 * view still handles the event itself.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import android.view.MotionEvent;
import android.view.View;

// was material textfield.i (the dropdown end-icon delegate, package-private there)

public final class TouchDispatcher implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                ReportStyle.recordTouchPosition((ReportStyle) target, event);
                return false;

            default:
                final DropdownPopupToggle toggle = (DropdownPopupToggle) target;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final long now = System.currentTimeMillis();
                    // Releases at 1000 and 1200 ms give 200, so the flag stays true when toggle
                    // runs; 1000 and 1500 give 500 and clear it, as does a negative gap.
                    final long diff = now - toggle.lastReleaseTime;
                    // Clear the flag unless the previous release was within 300 ms.
                    if (!(diff >= 0 && diff <= 300)) {
                        toggle.justToggled = false;
                    }
                    toggle.toggle();
                    toggle.justToggled = true;
                    toggle.lastReleaseTime = System.currentTimeMillis();
                }

                return false;
        }
    }
}
