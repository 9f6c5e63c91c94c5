/*
 * View holder for a full-width topic-style ad in the discover list. The constructor fixes the
 * cover height relative to the screen width. updateView binds a layout cell's ad: it loads the
 * app-specific image, records an impression under "journalTopic", and sets the title and button
 * text. A tap forwards the click with the same label.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverADTopicItemTag extends Tag
{
    @BindView(R.id.discoverItemCover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subTitle)
    TextView mSubTitle;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;
    private Ads.AdsItem mAd;
    private String mLink;

    /**
     * Sizing mCover right after super means the views must already be bound when the superclass
     * constructor returns. Resources.getSystem() gives the full display width, not the parent's
     * width. For example, 1080 px wide gives (int)(1080 × 0.6) = 648 px high.
     */
    public DiscoverADTopicItemTag(Context context, ViewGroup root)
    {
        super(R.layout.adapter_item_discover_list_item_ad_topic, context, root);

        int deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int finalHeight = (int)(deviceWidth * 0.6f);

        mCover.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, finalHeight));
    }

    /**
     * Uses "journalTopic" rather than "discover", matching the impression label recorded in
     * updateView.
     */
    @OnClick(R.id.discoverItem)
    public void onClick(View v)
    {
        if (null != mAd)
        {
            mAd.click(getContext(), "journalTopic");
        }
    }

    @Override
    public final void updateView(int position, Object object)
    {
        // Reset first so that an object of the wrong type leaves no stale cell behind.
        mEntryItem = null;

        if (!(object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell))
        { return; }

        mEntryItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell)object;

        mAd = mEntryItem.ad();

        if (null != mAd)
        {
            Ads.AdsSubItem app = mAd.image().app();

            // Ads without an app image variant pass a null URL to setImage.
            mLink = null == app ? null : app._2X();

            mCover.setImage(mLink);

            // The impression is logged before the text is set, but only when an ad is present.
            mAd.gaShow("journalTopic");

            mTitle.setText(mAd.title());
            mSubTitle.setText(mAd.buttonText());
        }
    }
}
