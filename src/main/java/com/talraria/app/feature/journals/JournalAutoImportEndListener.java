/*
 * Pauses the editor's auto-import Lottie animation and hides its bottom sheet when an animation
 * ends. It reaches the activity through the editor field of the owning JournalAutoImportListener.
 */
package com.talraria.app.feature.journals;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

class JournalAutoImportEndListener extends AnimatorListenerAdapter {
    final JournalAutoImportListener parent;

    public JournalAutoImportEndListener(JournalAutoImportListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Ends early when the activity is finishing or mSwipeRefreshLayout is null.
        // JournalAutoImportListener applies the same guard before it touches editor views.
        if (parent.editor.isFinishing() || this.parent.editor.mSwipeRefreshLayout == null) {
            return;
        }
        LottieAnimationView autoImportAnimation = this.parent.editor.mAutoImportAnimation;
        autoImportAnimation.pauseAnimation();
        this.parent.editor.hideBottomSheet();
    }
}
