package com.talraria.app.feature.journals;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;

class JournalEditorActivity$4$1 extends AnimatorListenerAdapter {
    final JournalEditorActivity$4 parent;

    public JournalEditorActivity$4$1(JournalEditorActivity$4 listener) {
        this.parent = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (parent.editor.isFinishing() || this.parent.editor.mSwipeRefreshLayout == null) {
            return;
        }
        LottieAnimationView autoImportAnimation = this.parent.editor.mAutoImportAnimation;
        autoImportAnimation.pauseAnimation();
        this.parent.editor.hideBottomSheet();
    }
}
