/*
 * An animator listener that shows the holder's offline hint while an animation runs. When the
 * animation ends, it hides the hint if isOnline is true and leaves it visible otherwise. Both
 * callbacks read the view through OfflineHint's static accessor.
 */
package com.talraria.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class OfflineHintAnimatorListener extends AnimatorListenerAdapter
{
    OfflineHint offlineHint;
    boolean isOnline;

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The null check lets the listener run without error when the holder has no hint view.
        if (OfflineHint.getOfflineModeHint(offlineHint) != null)
        {
            OfflineHint.getOfflineModeHint(offlineHint).setVisibility( isOnline? View.INVISIBLE:View.VISIBLE );
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (OfflineHint.getOfflineModeHint(offlineHint) != null)
        {
            OfflineHint.getOfflineModeHint(offlineHint).setVisibility( View.VISIBLE );
        }
    }
}
