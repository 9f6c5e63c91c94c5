/*
 * A carousel tag with no behavior of its own; the adapter creates it only for TYPE_BANNER.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class DiscoverTopicCarouselBannerTag extends DiscoverTopicCarouselTag {

    public DiscoverTopicCarouselBannerTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, parent, listener);
    }
}
