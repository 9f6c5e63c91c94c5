package com.talraria.app.feature.discover;

import android.view.View;

/**
 * Click on a guide card of a carousel: the card's tag (its cell) is put on the clicked view and
 * the click goes on to the feed's shared listener, which opens the guide.
 */
final class GuideCarouselItemClickListener implements View.OnClickListener {

    final DiscoverGuideCarouselTag tag;
    final View.OnClickListener listener;

    GuideCarouselItemClickListener(DiscoverGuideCarouselTag tag, View.OnClickListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        v.setTag(tag);
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
