/*
 * Passes each animation frame, with the view and visible flag fixed at construction, to the folder
 * screen's static button scaling helper.
 */
package com.talraria.app.feature.collection;

import android.animation.ValueAnimator;
import android.view.View;

public final class FolderAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final boolean visible;
    public final View view;

    public FolderAnimationUpdater(View view, boolean visible) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CollectionsFolderActivity.animateBtnScale(visible, view, animation);
    }
}
