/*
 * Makes the accurate input block visible when an animation starts. Because the constructor sets
 * isDisable to true, the block is set INVISIBLE when the animation ends.
 */
package com.talraria.app.feature.explore.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PoisAnimatorListener extends AnimatorListenerAdapter
{
    final POIsFragment poisFragment;
    final boolean isDisable;

    public PoisAnimatorListener(POIsFragment fragment)
    {
        poisFragment = fragment;
        isDisable = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // Both callbacks do nothing once the fragment is not inside. They null-check the view
        // because unbind clears it.
        if (!poisFragment.isInside()) { return; }

        if (poisFragment.mAccurateInputBlock != null)
        {
            poisFragment.mAccurateInputBlock.setVisibility(isDisable ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        if (!poisFragment.isInside()) { return; }

        if (poisFragment.mAccurateInputBlock != null)
        {
            poisFragment.mAccurateInputBlock.setVisibility(View.VISIBLE);
        }
    }
}
