/*
 * Runnable that puts a bitmap into a description tag's feedback icon. It skips the update when the
 * layout had no icon view, because that binding is optional. It touches a View, so it belongs on
 * the main thread.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class SpotFeedbackIconUpdater implements Runnable {

    public final SpotDescriptionTag descriptionTag;
    public final Bitmap bitmap;

    public SpotFeedbackIconUpdater(SpotDescriptionTag owner, Bitmap bitmap) {
        this.descriptionTag = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView iconView = descriptionTag.mSpotFeedbackIcon;
        if (iconView != null) {
            iconView.setImageBitmap(bitmap);
        }
    }
}
