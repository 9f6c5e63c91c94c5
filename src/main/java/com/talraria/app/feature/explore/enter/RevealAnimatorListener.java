package com.talraria.app.feature.explore.enter;

import android.animation.Animator;
import android.view.View;

/**
 * Listener of PoiSuggestionActivity's circular reveal: the frame shows when the reveal starts and,
 * after a closing reveal, is hidden at its end; each event then goes on to listener.
 */
public final class RevealAnimatorListener implements Animator.AnimatorListener {

    public final PoiSuggestionActivity activity;
    public final boolean open;
    public final Animator.AnimatorListener listener;

    public RevealAnimatorListener(PoiSuggestionActivity activity, boolean open, Animator.AnimatorListener listener) {
        this.activity = activity;
        this.open = open;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (activity.mCircularRevealFrameLayout != null) {
            activity.mCircularRevealFrameLayout.setVisibility(View.VISIBLE);
        }
        if (listener != null) listener.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!open && activity.mCircularRevealFrameLayout != null) {
            activity.mCircularRevealFrameLayout.setVisibility(View.INVISIBLE);
        }
        if (listener != null) listener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (listener != null) listener.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (listener != null) listener.onAnimationRepeat(animation);
    }
}
