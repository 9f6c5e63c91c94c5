/*
 * On each animation frame, moves the fragment's two parent views down by the animated fraction
 * times a fixed offset; for example, fraction 0.25 with offset 400 gives 100 pixels.
 */
package com.talraria.app.feature.trip.more;

import android.animation.ValueAnimator;
import android.view.View;

public final class MoreTranslateListener implements ValueAnimator.AnimatorUpdateListener {

    public final MoreFragment fragment;
    public final int offset;

    public MoreTranslateListener(MoreFragment fragment, int size) {
        this.fragment = fragment;
        this.offset = size;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float translation = animation.getAnimatedFraction() * offset;
        View parent1 = fragment.mParent1;
        // A null mParent1 means the bindings were cleared, so both parents are skipped.
        if (parent1 != null) {
            parent1.setTranslationY(translation);
            fragment.mParent2.setTranslationY(translation);
        }
    }
}
