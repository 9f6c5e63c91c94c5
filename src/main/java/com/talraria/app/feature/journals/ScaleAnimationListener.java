/*
 * Animator update listener that scales a view on both axes. It grows the view with an eased
 * overshoot when reverse is set, or shrinks it linearly otherwise. It sets visibility on the last
 * frame.
 */
package com.talraria.app.feature.journals;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class ScaleAnimationListener
	implements ValueAnimator.AnimatorUpdateListener
{
	public final OvershootInterpolator overshoot;
	public final AccelerateDecelerateInterpolator accelerate;
	public final View view;
	public final boolean reverse;

	@Override
	public final void onAnimationUpdate(ValueAnimator va)
	{
		float fraction = va.getAnimatedFraction();
		float scaleFactor = 1f;

		if (reverse)
		{
			// Fraction passes through accelerate-decelerate, then overshoot, so the scale briefly
			// exceeds 1 before settling at 1.
			scaleFactor = fraction;
			scaleFactor = accelerate.getInterpolation(scaleFactor);
			scaleFactor = overshoot.getInterpolation(scaleFactor);
		}
		else scaleFactor = 1f - fraction;

		View v = view;
		v.setScaleX(scaleFactor);
		v.setScaleY(scaleFactor);

		// Applied only on the final frame, so the view stays visible while animating. INVISIBLE
		// keeps its layout space.
		if (fraction == 1f) v.setVisibility(reverse ? View.VISIBLE : View.INVISIBLE);
	}

	public ScaleAnimationListener(boolean reverseAnimation, OvershootInterpolator overshootItp, AccelerateDecelerateInterpolator accelerateItp, View targetView)
	{
		reverse = reverseAnimation;
		overshoot = overshootItp;
		accelerate = accelerateItp;
		view = targetView;
	}
}
