/*
 * Animator listener that forwards the start and end of an animation to two optional callback
 * interfaces; cancel and repeat do nothing.
 */
package com.talraria.app.core;

import android.animation.Animator;
import android.view.View;

@Deprecated
public class AnimatorController implements Animator.AnimatorListener {

    private View view;

    private OnAnimatorEndListener onAnimatorEndListener;

    private OnAnimatorStartListener onAnimatorStartListener;

    public interface OnAnimatorEndListener
    {
        void onAnimatorEnd();
    }
    public interface OnAnimatorStartListener
    {
        void onAnimatorStart();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        // instanceof is false for null, so the end callback runs only when both view and
        // onAnimatorEndListener are non-null.
        if (view instanceof View && onAnimatorEndListener instanceof OnAnimatorEndListener) {
            onAnimatorEndListener.onAnimatorEnd();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

        // The start callback has the same rule: both view and the start listener must be non-null.
        if (view instanceof View && onAnimatorStartListener instanceof OnAnimatorStartListener) {
            onAnimatorStartListener.onAnimatorStart();
        }
    }
}
