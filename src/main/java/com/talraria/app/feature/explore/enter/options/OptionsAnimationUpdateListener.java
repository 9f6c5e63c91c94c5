/*
 * Animator update listener that serves two animations, chosen by mode. Mode 0 resizes the helper's
 * hotel options row between zero and 48 dp: it shrinks while hotel options are flagged open and
 * grows otherwise. Any other mode hands the animator to the helper's search panel height update.
 */
package com.talraria.app.feature.explore.enter.options;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talraria.app.util.Util;

public final class OptionsAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	public final Object target;
	public final int mode;

	public OptionsAnimationUpdateListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		switch (mode) {
			case 0:
				POIsOptionsHelper poIsOptionsHelper$1 = (POIsOptionsHelper) target;

				float fraction = animation.getAnimatedFraction();
				// Example: at fraction 0.25 with hotel options open, ratio is 0.75, which gives a
				// height of 36 dp.
				float ratio = POIsOptionsHelper.readOpenHotelOpts(poIsOptionsHelper$1) ? 1f - fraction : fraction;
				poIsOptionsHelper$1.mHotelsOptions.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Util.dpToPx(ratio * 48)));
				break;
			default:
				POIsOptionsHelper.updateSearchPanelHeight((POIsOptionsHelper) target, animation);
				break;
		}
	}
}
