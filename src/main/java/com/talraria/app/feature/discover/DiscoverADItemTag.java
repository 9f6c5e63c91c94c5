/*
 * List-row view holder that shows a sponsored ad inside the discover list. updateView takes a
 * layout cell, pulls its ad, fills in the title, subtitle, cover image, sponsor icon and sponsor
 * name, and records an impression under the "discover" label. A tap on the row forwards the ad's
 * click using the same label. The views and resources are injected by
 * DiscoverADItemTag_ViewBinding.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.view.fresco.TalrariaImageView;

class DiscoverADItemTag extends Tag
{
    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.country)
    TextView mCountry;

    @BindView(R.id.days)
    TextView mDays;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.discoverItemCover)
    TalrariaImageView mCover;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindDimen(R.dimen.t12)
    int _RADIUS;

    @BindString(R.string.format_days)
    String FORMAT_DAYS;

    @BindString(R.string.format_day)
    String FORMAT_DAY;

    /**
     * These fields are set by updateView and read by onClick, so a click acts on whichever ad was
     * bound most recently.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mEntryItem;
    private Ads.AdsItem mAd;
    private String mLink;

    public DiscoverADItemTag(int resId, Context context, ViewGroup root)
    {
        super(resId, context, root);
    }

    /**
     * Does nothing when the bound cell had no ad.
     */
    @OnClick(R.id.discoverItem)
    public void onClick(View v)
    {
        if (null != mAd)
        {
            mAd.click(getContext(), "discover");
        }
    }

    @Override
    public final void updateView(int position, Object object)
    {
        // Cleared first so that a non-cell object leaves mEntryItem null instead of keeping the
        // previous row's cell.
        mEntryItem = null;

        if (!(object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell))
        {
            return;
        }

        mEntryItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) object;

        mAd = mEntryItem.ad();

        if (null != mAd)
        {
            mDays.setText(mAd.subtitle());
            mTitle.setText(mAd.title());

            // The 2x variant of the ad image is used as the cover. It is also kept in mLink.
            mLink = mAd.image()._2X();
            mCover.setImage(mLink);

            Ads.AdsSubItem icon = mAd.sponsorIcon();
            // A missing sponsor icon passes a null URL, so the default avatar drawable is shown in
            // its place.
            mIcon.setImageWithListener(null == icon ? null : icon._2X(), null, R.drawable.ic_avatar_default);

            mName.setText(mAd.sponsorName());

            // The impression is recorded only after every field is filled, and only when an ad is
            // present.
            mAd.gaShow("discover");
        }
    }
}
