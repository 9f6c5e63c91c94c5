/*
 * List row that shows the journalBanner ad item from AppParams and forwards taps to it. updateView
 * loads the image at a resolution chosen by screen density and records an impression, and onClick
 * hands the tap and context to the stored item.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalAdTag extends PoiSeqItem implements View.OnClickListener {

    @BindView(R.id.image) TalrariaImageView mImage;

    /**
     * Read once, at class load, from the system display metrics.
     */
    static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private Ads.AdsItem mAdsItem;

    public JournalAdTag(int viewType, Context context, ViewGroup parent) {
        super(viewType, context, parent);
    }

    @Override
    public final void updateView(int position, Object poiInTripWrapper) {
        Ads.AdsItem item =
                AppParams.getInstance()
                        .getAdsItem("journalBanner");

        // With no ad item, the view is left as it was and mAdsItem keeps any item set earlier.
        if(item != null) {
            mAdsItem = item;
            Ads.AdsSubItem image = item.image();
            // A density below 3.5 uses the 1x image; for example, 3.0 gives _1X, while 3.5 or 4.0
            // gives _2X.
            mImage.setImage(DP < 3.5 ? image._1X() : image._2X());

            mAdsItem.gaShow("journalBanner");
        }
    }

    @Override
    public void onClick(View view) {
        if(mAdsItem != null) {
            mAdsItem.click(getContext(), "journalBanner");
        }
    }
}
