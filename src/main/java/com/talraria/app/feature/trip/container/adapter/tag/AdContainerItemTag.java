/*
 * Binds one container ad row: it stores the ad from updateView, loads the ad's 2x image into the
 * cover and records a show, then forwards taps on the row to the ad.
 */
package com.talraria.app.feature.trip.container.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;

public class AdContainerItemTag extends Tag {

    @BindView(R.id.cover)
    TalrariaImageView mCover;
    private Ads.AdsItem mAd;

    public AdContainerItemTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any object that is not an AdsItem clears the ad, so the cover loads null and clicks do
        // nothing; a show is recorded on each bind, rebinds included.
        mAd = object instanceof Ads.AdsItem ? (Ads.AdsItem) object : null;
        Ads.AdsSubItem image = mAd == null ? null : mAd.image();
        mCover.loadImage(image == null ? null : image._2X());
        if (mAd != null) {
            mAd.gaShow("container");
        }
    }

    @OnClick(R.id.containerAdItem)
    public void onClick(View view) {
        if (mAd != null) {
            mAd.click(getContext(), "container");
        }
    }
}
