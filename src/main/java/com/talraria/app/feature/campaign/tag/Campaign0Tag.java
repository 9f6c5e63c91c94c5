/*
 * Shows one campaign as a list row with an image, a title and a more-information label, and hands
 * clicks on the row or the label to a listener supplied by the owner. The constructor sizes the
 * row once from the screen width. updateView stores the bound Campaign so that the listener can
 * read it back through getCampaign. click stores this tag on the clicked view first, so one shared
 * listener can tell which row was tapped.
 */
package com.talraria.app.feature.campaign.tag;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.campaign.Campaign;
import com.talraria.app.feature.campaign.CampaignEvent;
import com.talraria.app.view.fresco.TalrariaImageView;

public class Campaign0Tag extends Tag implements CampaignEvent
{
    @BindView(R.id.image)               TalrariaImageView mImage;
    @BindView(R.id.title)               TextView mTitle;
    @BindView(R.id.campaignItemMoreInfo)TextView mMoreInfo;
    @BindView(R.id.campaignItem)        View mCampaignItem;

    @BindString(R.string.more_information)String _BUTTON_TEXT;

    @BindDimen(R.dimen.t16)             int sideMargin;

    private final View.OnClickListener mOnClickListener;

    private Campaign mCampaign;

    public Campaign0Tag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_campaign_0, context, viewGroup);

        mOnClickListener = onClickListener;

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // sideMargin must already hold its bound dimension here, or the height is two thirds of
        // the full width. Example: width 1080 and sideMargin 48 give (1080 - 96) * 0.666667 =
        // 656.0003, truncated to 656.
        int imageHeight = (int)((width - (sideMargin * 2f)) * 0.666667f);

        // -1 is MATCH_PARENT, so the row fills its parent's width and has a fixed height.
        mCampaignItem.setLayoutParams(new LinearLayout.LayoutParams(-1, imageHeight));
        mImage.setMinimumHeight(imageHeight);
    }

    @Override
    public final Campaign getCampaign()
    {
        return mCampaign;
    }

    @OnClick({R.id.campaignItem, R.id.campaignItemMoreInfo})
    public void click(View view)
    {
        // Both clickable views reach the same listener, which can tell them apart by view id and
        // reach the data through getCampaign on this tag.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object dat)
    {
        // Any other data clears mCampaign but skips the view updates, so the views keep their
        // previous content.
        mCampaign = dat instanceof Campaign ? (Campaign) dat : null;

        if (mCampaign != null)
        {
            mTitle.setText(mCampaign.title());

            String buttonText = mCampaign.button();
            // A null or empty button label falls back to the bound more_information string.
            mMoreInfo.setText(TextUtils.isEmpty(buttonText) ? _BUTTON_TEXT : buttonText);

            mImage.setImage(mCampaign.image());
        }
    }
}
