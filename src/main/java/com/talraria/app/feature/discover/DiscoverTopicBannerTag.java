/*
 * Shows a topic cell as a banner. The base binding runs first so its title cannot overwrite the
 * cleared description; then the mask is hidden, leaving only the cover.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class DiscoverTopicBannerTag extends DiscoverTopicTag {

    @Override
    public final void updateView(int position, Object entryItem) {
        super.updateView(position, entryItem);
        mMask.setVisibility(View.INVISIBLE);
        mDescription.setText(null);
    }

    public DiscoverTopicBannerTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, parent, onClickListener);
    }
}
