/*
 * Binds an ad item to a chat shortcut row. updateView stores the ad, fills the title and the ad
 * label, picks an icon URL and loads it, and tags the item view with this object. Taps on the
 * shortcut area reach click through the binding class, and click defers to the superclass. getAd
 * returns the ad from the last update.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAIShortcutAdTag extends ChatGptTag
{
    @BindString(R.string._ad)    String AD;

    @BindView(R.id.icon)         TalrariaImageView mIcon;
    @BindView(R.id.title)        TextView mTitle;
	@BindView(R.id.adLabel)      TextView mAdLabel;

    private Ads.AdsItem mAd;

    public ChatGptAIShortcutAdTag(int resId, Context context, View.OnClickListener onClick, ViewGroup container)
    {
        super(resId, context, onClick, container);
    }

    public final Ads.AdsItem getAd()
    {
        return mAd;
    }

    @Override
    @OnClick(R.id.shortcutAd)
    public void click(View view)
    {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Any data that is not an ad clears the ad, so the title and the icon are emptied rather
        // than left over from an earlier row.
        mAd = data instanceof Ads.AdsItem ? (Ads.AdsItem) data : null;

        mTitle.setText(null == mAd ? null : mAd.title());

		mAdLabel.setText(AD);

        String url = null == mAd ? null : mAd.icon();
        Ads.AdsSubItem image = null == mAd ? null : mAd.image();

        if(null == image)
        {
            image = null == mAd ? null : mAd.sponsorIcon();
        }

        // Fall back to the image (or sponsor icon) when the ad has no icon.
        if(null == url && null != image)
        {
            url = image._2X();
        }

        mIcon.loadImage(url, null, R.drawable.ic_photo);
        // Stores this tag on the row view, so code that holds the view can get back to the tag
        // and, through getAd, to its ad.
        itemView.setTag(this);
    }
}
