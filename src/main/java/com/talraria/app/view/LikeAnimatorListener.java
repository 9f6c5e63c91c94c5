/*
 * Animator update listener that, once the animation reaches its end, shows or hides the like view
 * of a SocialEventsBtn according to the flag given at construction.
 */
package com.talraria.app.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class LikeAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final boolean hideLike;
    public final SocialEventsBtn btn;

    public LikeAnimatorListener(SocialEventsBtn btn, boolean hasLiked)
    {
        super();
        this.btn = btn;
        this.hideLike = hasLiked;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        SocialEventsBtn btn = this.btn;

        // Intermediate frames are ignored; only a fraction of 1 or more changes visibility.
        // INVISIBLE keeps the like view's space in the layout.
        if (animation.getAnimatedFraction() >= 1)
        {
            if (btn.mDiscoverItemLike != null)
            {
                btn.mDiscoverItemLike.setVisibility(hideLike ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}
