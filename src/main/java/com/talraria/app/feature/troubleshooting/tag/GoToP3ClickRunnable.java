/*
 * Performs a click on the tag's mGoToP3 view when run, and does nothing while that view is still
 * null.
 */
package com.talraria.app.feature.troubleshooting.tag;

import android.view.View;

public final class GoToP3ClickRunnable implements Runnable {

    private final TroubleShootingP2Tag tag;

    public GoToP3ClickRunnable(TroubleShootingP2Tag tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        View goToP3 = tag.mGoToP3;
        if (goToP3 != null) {
            goToP3.performClick();
        }
    }
}
